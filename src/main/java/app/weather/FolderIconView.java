/*
 * Draws a launcher item as a filled, outlined circle. A folder shows up to four child icons placed
 * around the centre; any other item shows one centred icon. Both construction and bind run
 * bindItem, which derives geometry from CardParams and fills the icon slots from
 * AppCache.drawableCache or AppUtils.loadIcon. bind first passes the item to AppUtils.applyItem.
 * setColor and setTypeface write into the held CardParams object.
 */
package app.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import app.data.AppCache;
import app.data.AppUtils;
import app.data.CardParams;
import app.items.BaseIconLayout;
import app.math.ArcMath;
import app.math.CircleMath;
import model.AppInfo;
import app.util.ColorUtils;
import app.util.PathUtils;

import java.util.List;

public class FolderIconView extends BaseIconLayout {

    /**
     * This holds the angle for the next drawIcon call, and onDraw sets it before each folder icon.
     */
    public double angle = 0;

    public String title;
    public Typeface typeface;

    public Drawable firstIcon;
    public Drawable secondIcon;
    public Drawable thirdIcon;
    public Drawable fourthIcon;

    public Context context;

    public CardParams cardParams;

    public AppInfo itemInfo;
    public List<AppInfo> folderItems;

    public int badgeCount = 0;

    public int outerIconSize;
    public int innerIconSize;

    public int
            miniCenterX,
            miniCenterY;

    public int
            innerLeft,
            innerTop;

    public int
            iconSize,
            innerSize,
            badgeSize;

    public int
            ringCenterX,
            ringCenterY;

    /**
     * One paint serves the ring fill, the ring stroke and the badge, so its colour and style are
     * set again before each use.
     */
    public Paint ringPaint;

    public Path path;
    public int strokeWidth;
    public float textY;
    public TextPaint textPaint;


    public FolderIconView(Context context, AppInfo info, CardParams params) {
        super(context);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        // This must come before bindItem, which reads context for text sizing and icon loading.
        this.context = context;
        this.cardParams = params;
        this.itemInfo = info;

        bindItem(info, params);
    }

    @Override
    public void setIcon(Drawable d) {
        this.firstIcon = d;
        invalidate();
    }

    @Override
    public void setTypeface(Typeface tf) {
        // This writes into the CardParams object itself, so every other holder of that same object
        // sees the new typeface.
        this.cardParams.typeface = tf;
        this.typeface = tf;
        invalidate();
    }

    @Override
    public void bind(CardParams params, AppInfo info) {

        cardParams = params;
        itemInfo = info;

        // The item's fields and this view go to AppUtils.applyItem, then bindItem recomputes
        // geometry and reloads icons from the same info.
        AppUtils.applyItem(
                this,
                info.label,
                info.className,
                info.packageName,
                info.itemId,
                info.type,
                info.extra,
                info.children,
                params
        );

        bindItem(info, params);
        invalidate();
    }

    // Updates the hex colour used for the ring.
    @Override
    public void setColor(String colorHex) {
        // The shared CardParams object is changed, not a copy held by this view.
        this.cardParams.colorHex = colorHex;
        invalidate();
    }

    @Override
    public void setLabel(String label) {
        this.title = label;
        invalidate();
    }

    @Override
    public void setFolderItems(List<AppInfo> items) {
        // A null list is ignored, keeping the current children and icons.
        if (items != null) {
            this.folderItems = items;
            loadFolderIcons(this.context);
            invalidate();
        }
    }

    @Override
    public boolean isReady() {
        boolean ready = false;

        // A folder is ready when its first min(size, 4) slots are filled. For example, 3 children
        // need the first three slots. A null or empty child list gives false. Any other item needs
        // only firstIcon.
        if (itemInfo != null
                && itemInfo.type.equals("FOLDER")) {

            if(folderItems != null) {

                // Only four slots exist, so larger folders are checked against all four.
                if(folderItems.size() >= 4) {
                    return
                            (firstIcon != null
                                    && secondIcon != null
                                    && thirdIcon != null
                                    && fourthIcon != null);
                } else if(folderItems.size() == 3) {
                    return
                            (firstIcon != null
                                    && secondIcon != null
                                    && thirdIcon != null);
                } else if(folderItems.size() == 2) {
                    return
                            (firstIcon != null
                                    && secondIcon != null);
                } else if(folderItems.size() == 1) {
                    return
                            (firstIcon != null);
                }
            }
        } else if (firstIcon != null) {
            ready = true;
        }

        return ready;
    }

    @Override
    public int getIconBadgeCount() {
        return badgeCount;
    }

    @Override
    public void setIconBadgeCount(int count) {
        badgeCount = count;
        invalidate();
    }

    public final Drawable loadIcon(Context c, AppInfo info) {

        Drawable d = null;

        // On a cache hit the drawable is read by the item's key. A null cache or a miss falls
        // through to AppUtils.loadIcon with the package and class names.
        if(AppCache.drawableCache != null
                &&  AppCache.drawableCache.get(info.getKey()) != null) {
            d = AppCache.drawableCache.get(info.getKey());
        } else {
            d = AppUtils.loadIcon(
                    c,
                    info.packageName,
                    info.className,
                    null,
                    null);
        }

        return d;
    }

    public final void bindItem(AppInfo info, final CardParams params) {

        miniCenterX = params.size / 2;
        miniCenterY = miniCenterX;
        // With size 200 and scalePercent 100, badgeSize is 30, innerSize is 170 and innerLeft is
        // 100 - 85 = 15.
        badgeSize = ((params.size * params.scalePercent) / 100) * 15 / 100;
        innerSize = params.size - badgeSize;

        title = info.label;
        typeface = params.typeface;
        innerLeft = miniCenterX - innerSize / 2;
        // The view is size by size, so the inner square has the same offset on both axes.
        innerTop = innerLeft;

        iconSize = (params.size * params.iconPercent) / 100;
        // The label baseline sits at 1.25 times the size, which is 250 for a 200 tile, below the
        // circle.
        textY = 1.25f * params.size;

        // A fresh TextPaint is created on every bind.
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(
                AppUtils.scaledTextSize(
                        context,
                        12,
                        params.textScale
                )
        );
        textPaint.setColor(Color.WHITE);
        textPaint.setStrokeWidth(5);
        textPaint.setTextAlign(Paint.Align.CENTER);
        strokeWidth = params.size / 40;
        // The radius used in onDraw is this centre minus half a stroke, which keeps the outline
        // inside the view. With size 200 and stroke 5 that gives 97.5.
        ringCenterY = ringCenterX = params.size / 2;

        if (info.type.equals("FOLDER")) {

            // A folder with null children keeps its previous icons until setFolderItems.
            folderItems = info.children;

            // With folderIconPercent 100 and innerSize 170, innerIconSize is 5100/100 = 51 and
            // outerIconSize is 6460/100 = 64.
            innerIconSize =

                    ((innerSize * params.folderIconPercent / 100) * 30) / 100;

            outerIconSize =
                    ((innerSize * params.folderIconPercent / 100)
                            * 38) / 100;

            if (folderItems != null) {

                loadFolderIcons(context);
            }

        } else {
            // Only the first slot is set here; the other three keep whatever they held.
            firstIcon = loadIcon(context, info);
        }
    }

    /**
     * The centre comes from CircleMath.pointX and ArcMath.pointY with the current angle,
     * innerIconSize passed twice and the mini centre. The drawable is then bounded to an
     * outerIconSize square around that point, and a null drawable draws nothing.
     */
    public final void drawIcon(Canvas canvas, Drawable drawable) {
        if (drawable != null) {
            int iconCenterX = (int) (CircleMath.pointX(angle,
                    innerIconSize,
                    innerIconSize,
                    miniCenterX,
                    miniCenterX));
            int iconCenterY = (int) (ArcMath.pointY(angle,
                    innerIconSize,
                    innerIconSize,
                    miniCenterY,
                    miniCenterY));

            drawable.setBounds(iconCenterX - outerIconSize / 2,
                    iconCenterY - outerIconSize / 2,
                    iconCenterX + outerIconSize / 2,
                    iconCenterY + outerIconSize / 2);
            drawable.draw(canvas);
        }
    }

    public final void loadFolderIcons(Context c) {
        // Only indexes 0 to 3 load. A child with a null label leaves its slot untouched, and later
        // children are not shifted forward to fill it.
        for(int i = 0; i < folderItems.size(); i++) {
            if(folderItems.get(i).label != null) {
                if(i == 4) {
                    break;
                } else if(i == 0) {
                    firstIcon = loadIcon(c, folderItems.get(i));
                } else if(i == 1) {
                    secondIcon = loadIcon(c, folderItems.get(i));
                } else if(i == 2) {
                    thirdIcon = loadIcon(c, folderItems.get(i));
                } else if(i == 3) {
                    fourthIcon = loadIcon(c, folderItems.get(i));
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ColorUtils.applyColor(
                new StringBuilder("#80"),
                cardParams.colorHex,
                ringPaint
        );
        // The translucent fill and then the full-colour stroke share one circle.
        ringPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(ringCenterX,
                ringCenterY,
                ringCenterX - strokeWidth / 2f,
                ringPaint);

        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setStyle(Paint.Style.STROKE);
        ColorUtils.applyColor(
                new StringBuilder("#"),
                cardParams.colorHex,
                ringPaint
        );

        canvas.drawCircle(ringCenterX,
                ringCenterY,
                ringCenterX - (strokeWidth / 2f),
                ringPaint);

        if (itemInfo != null
                && itemInfo.type.equals("FOLDER")) {

            if (folderItems != null) {
                // Up to four icons placed around the centre at fixed angles.
                for (int i = 0; i < folderItems.size(); i++) {
                    if(folderItems.get(i).label != null) {
                        if(i == 4) {
                            break;
                        } else if(i == 0) {
                            angle = 3.9269908169872414;
                            drawIcon(canvas, firstIcon);
                        } else if(i == 1) {
                            angle = 2.356194490192345;
                            drawIcon(canvas, secondIcon);
                        } else if(i == 2) {
                            angle = -0.7853981633974483;
                            drawIcon(canvas, thirdIcon);
                        } else if(i == 3) {
                            angle = 0.7853981633974483;
                            drawIcon(canvas, fourthIcon);
                        }
                    }
                }
            }

        } else if (firstIcon != null) {

            // A non-folder icon gets an iconSize square at the centre, which is 50..150 with
            // iconPercent 50 on a 200 tile.
            firstIcon.setBounds(miniCenterX - iconSize / 2,
                    miniCenterY - iconSize / 2,
                    miniCenterX + iconSize / 2,
                    miniCenterY + iconSize / 2);
            firstIcon.draw(canvas);
        }

        if (cardParams.showLabel && title != null) {

            path.reset();
            path.moveTo(0, textY);
            path.lineTo(cardParams.size, textY);
            textPaint.setTypeface(typeface);
            // The badge below leaves its smaller size on the paint.
            textPaint.setTextSize(AppUtils.scaledTextSize(context, 12, cardParams.textScale));
            // The ellipsized text replaces title and is fitted to the card size.
            title =
                    (String) TextUtils.ellipsize(
                            title,
                            textPaint,
                            (float) cardParams.size,
                            TextUtils.TruncateAt.END
                    );
            canvas.drawTextOnPath(title, path, 0, 0, textPaint);
        }

        if (badgeCount != 0) {
            ringPaint.setColor(Color.RED);
            ringPaint.setStyle(Paint.Style.FILL);
            // For a 200 tile the badge is centred at (185 - 15, 15 + 15) = (170, 30) with radius
            // 30.
            canvas.drawCircle(
                    (innerLeft + innerSize)
                            - (badgeSize
                            / 2),
                    innerTop
                            + (badgeSize
                            / 2),
                    badgeSize,
                    ringPaint);
            textPaint.setTextSize(
                    AppUtils.scaledTextSize(
                            context,
                            9,
                            0
                    )
            );
            path.reset();
            // The baseline starts at (140, 40.5) for a 200 tile, one and a half badges left of the
            // inner square's right edge.
            path.moveTo(
                    (innerLeft + innerSize)
                            - (badgeSize
                            * 1.5f),
                    innerTop
                            + (badgeSize
                            * 0.85f)
            );
            PathUtils.lineTo(
                    badgeSize,
                    0.85f,
                    innerTop,
                    path,
                    (innerLeft + innerSize)
                            + badgeSize);
            String badgeText = (String) TextUtils.ellipsize(
                    String.valueOf(badgeCount),
                    textPaint,
                    (float) cardParams.size,
                    TextUtils.TruncateAt.END
            );
            // The hOffset of -5 shifts the centred count 5 px left.
            canvas.drawTextOnPath(badgeText,
                    path,
                    -5,
                    0,
                    textPaint
            );
        }
    }
}
