/*
 * Draws a launcher item as a rounded square card with either its icon in the middle or, for a
 * folder, up to four mini icons, plus an optional label below the card and a red count badge.
 * configure derives all sizes from the CardParams and loads icons, first from AppCache's drawable
 * cache and otherwise through AppUtils. The constructor and bind both call it, so a new item or
 * config replaces every derived value. Setters change one field and invalidate, and onDraw reads
 * the fields on each pass. The angle field is shared: onDraw sets it before each drawIcon call,
 * and drawIcon uses it to place that mini icon.
 */
package app.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import app.data.AppCache;
import app.data.AppUtils;
import app.data.CardParams;
import app.geometry.ArcMath;
import app.geometry.CircleMath;
import app.items.BaseIconLayout;
import app.model.AppInfo;
import app.paint.ColorUtils;
import app.path.PathUtils;

import java.util.List;

public class ShortcutIconView extends BaseIconLayout {
    public Paint paint;
    public Context context;
    public int width;
    public int height;
    public CornerPathEffect cornerPathEffect;
    public int strokeWidth;
    public TextPaint textPaint;
    public String label;
    public Path path;
    /**
     * labelY is the label baseline, a quarter of the icon size below the card's bottom edge.
     */
    public float labelY;
    public int innerSize;
    /**
     * badgeSize is both the badge radius and the margin removed from iconSize to get innerSize,
     * and labelHeight is the side of the square a non-folder icon is drawn in.
     */
    public int badgeSize, labelHeight;
    public int contentX, contentY, centerX, centerY;
    public List<AppInfo> folderApps;
    public int miniIconOffset, miniIconSize;
    /**
     * Holds only the angle of the mini icon currently being drawn.
     */
    public double angle = 0;
    /**
     * These slots hold the first four folder entries by index, and firstIcon also holds the single
     * icon of a non-folder item.
     */
    public Drawable firstIcon, secondIcon, thirdIcon, fourthIcon;
    public AppInfo itemInfo;
    public CardParams iconConfig;
    public Typeface typeface;
    /**
     * Zero hides the badge; any other value, negative ones included, draws it.
     */
    public int badgeCount = 0;

    public ShortcutIconView(Context context, AppInfo itemInfo, CardParams iconConfig) {
        super(context);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.path = new Path();
        this.context = context;
        this.iconConfig = iconConfig;
        this.itemInfo = itemInfo;
        configure(itemInfo, iconConfig);
    }

    @Override
    public void setIcon(Drawable drawable) {
        this.firstIcon = drawable;
        invalidate();
    }

    @Override
    public void setTypeface(Typeface typeface) {
        // Writing the typeface into the shared config too means a later configure keeps it instead
        // of restoring the old one.
        iconConfig.typeface = typeface;
        this.typeface = typeface;
        invalidate();
    }

    @Override
    public void bind(CardParams iconConfig, AppInfo itemInfo) {
        this.iconConfig = iconConfig;
        this.itemInfo = itemInfo;
        // bindIcon runs first, then configure recomputes the geometry and reloads the icons from
        // the new item.
        AppUtils.bindIcon(this, itemInfo.label, itemInfo.className, itemInfo.packageName, itemInfo.id, itemInfo.type, itemInfo.tag, itemInfo.folderItems, iconConfig);
        configure(itemInfo, iconConfig);
        invalidate();
    }

    @Override
    public void setTitle(String title) {
        // The string is stored as the config colour, which onDraw hands to ColorUtils for the card
        // fill and border.
        iconConfig.color = title;
        invalidate();
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    @Override
    public void setFolderItems(List<AppInfo> apps) {
        // A null list is ignored, so the current folder icons stay.
        if (apps != null) {
            this.folderApps = apps;
            loadFolderIcons(context);
            invalidate();
        }
    }

    @Override
    public boolean isReady() {
        boolean isReady = false;
        if (itemInfo != null) {
            String item_type = itemInfo.type;
            final List<AppInfo> apps = AppCache.apps;
            // A folder is ready when each of its first four apps, up to the list size, has a
            // loaded icon, and a null or empty list leaves it not ready. Example: three apps need
            // the first three slots filled.
            if (item_type.equals("FOLDER")) {
                if (folderApps != null && folderApps.size() >= 4) {
                    isReady = firstIcon != null
                            && secondIcon != null
                            && thirdIcon != null
                            && fourthIcon != null;
                } else if (folderApps != null && folderApps.size() == 3) {
                    isReady = firstIcon != null && secondIcon != null && thirdIcon != null;
                } else if (folderApps != null && folderApps.size() == 2) {
                    isReady = firstIcon != null && secondIcon != null;
                } else if (folderApps != null && folderApps.size() == 1) {
                    isReady = firstIcon != null;
                }
            } else isReady = firstIcon != null;
        } else isReady = firstIcon != null;
        return isReady;
    }

    @Override
    public int getIconBadgeCount() {
        return this.badgeCount;
    }

    @Override
    public void setIconBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;

        invalidate();
    }

    public final Drawable loadIcon(Context context, AppInfo item) {
        Drawable drawable = null;
        // A cached drawable under the item's cacheKey wins, and only on a miss or with no cache is
        // the icon loaded through AppUtils.
        if (AppCache.drawableCache != null
                && AppCache.drawableCache.get(item.cacheKey()) != null) {
            drawable = AppCache.drawableCache.get(item.cacheKey());
        } else {
            drawable = AppUtils.loadAppIcon(context, item.packageName,
                    item.className,
                    null, null);
        }

        return drawable;
    }

    public final void configure(AppInfo item, CardParams iconConfig) {
        this.centerX = iconConfig.iconSize / 2;
        this.centerY = iconConfig.iconSize / 2;
        // Example: iconSize 200 and badgePercent 100 give factor 200, badgeSize 30, innerSize 170
        // and contentX = contentY = 100 - 85 = 15.
        int factor = iconConfig.badgePercent * iconConfig.iconSize / 100;
        badgeSize = 15 * factor / 100;
        innerSize = iconConfig.iconSize - badgeSize;
        label = item.label;
        typeface = iconConfig.typeface;
        contentX = (int) (centerX - innerSize / 2);
        contentY = (int) (centerY - innerSize / 2);
        // With iconSize 200 the label baseline is at y 250, and with iconPercent 60 labelHeight is
        // 120.
        labelY = (float) (iconConfig.iconSize * 1.25);
        labelHeight = (iconConfig.iconPercent * iconConfig.iconSize) / 100;
        // A new TextPaint is built on every configure, so the label styling is reset each time the
        // item is rebound.
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(AppUtils.scaledTextSize(context, 12, iconConfig.textScale));
        textPaint.setColor(Color.WHITE);
        textPaint.setStrokeWidth(5);
        textPaint.setTextAlign(Paint.Align.CENTER);
        this.width = iconConfig.iconSize;
        this.height = iconConfig.iconSize;
        // The border is a fortieth of the icon size wide: 5 for size 200.
        this.strokeWidth = iconConfig.iconSize / 40;
        this.cornerPathEffect = new CornerPathEffect(10.0f);
        String item_type = item.type;
        final List<AppInfo> apps = AppCache.apps;
        if (item_type.equals("FOLDER")) {
            this.folderApps = item.folderItems;
            // A null folderItems list leaves the folder icons unchanged until setFolderItems.
            // Example: innerSize 185 and folderPercent 80 give res 148, miniIconOffset 44 and
            // miniIconSize 56.
            int res = innerSize * iconConfig.folderPercent / 100;
            miniIconOffset = res * 30 / 100;
            miniIconSize = res * 38 / 100;
            if (folderApps != null) {
                loadFolderIcons(context);
            }
        } else {
            firstIcon = loadIcon(context, item);
        }
    }

    public final void drawIcon(Canvas canvas, Drawable drawable) {
        if (drawable != null) {
            final int x =
                    (int)
                            CircleMath.getX(
                                    angle,
                                    miniIconOffset,
                                    miniIconOffset,
                                    centerX,
                                    centerX);
            final int y =
                    (int)
                            ArcMath.getY(
                                    angle,
                                    miniIconOffset,
                                    miniIconOffset,
                                    centerY,
                                    centerY);

            // The mini icon is a miniIconSize square centred on the computed point, so size 56
            // reaches 28 px to each side.
            drawable.setBounds(x - miniIconSize / 2,
                    y - miniIconSize / 2, x + miniIconSize / 2,
                    y + miniIconSize / 2);
            drawable.draw(canvas);
        }
    }

    public final void loadFolderIcons(Context context) {
        // Only indices 0 to 3 fill slots, and the index picks the slot, so an entry with a null
        // label leaves its own slot unchanged.
        for (int i = 0; i < folderApps.size(); i++) {
            if (folderApps.get(i).label != null) {
                if (i == 4) break;
                if (i == 0)
                    firstIcon = loadIcon(context, folderApps.get(i));
                else if (i == 1)
                    secondIcon = loadIcon(context, folderApps.get(i));
                else if (i == 2)
                    thirdIcon = loadIcon(context, folderApps.get(i));
                else if (i == 3)
                    fourthIcon = loadIcon(context, folderApps.get(i));
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The same path is drawn twice: first filled with the '#80' prefix and the config colour,
        // then stroked with the plain '#' prefix.
        ColorUtils.applyColor(
                new StringBuilder("#80"),
                iconConfig.color,
                paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(cornerPathEffect);
        path.reset();
        // The rectangle is inset by a quarter of the stroke width on each side, and the 10 px
        // CornerPathEffect rounds its corners: with size 200 and stroke 5 the inset is 1 px.
        path.moveTo(strokeWidth / 4, strokeWidth / 4);
        path.lineTo(width - strokeWidth / 4, strokeWidth / 4);
        path.lineTo(width - strokeWidth / 4, height - strokeWidth / 4);
        path.lineTo(strokeWidth / 4, height - strokeWidth / 4);
        path.lineTo(strokeWidth / 4, strokeWidth / 4);
        canvas.drawPath(path, paint);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        ColorUtils.applyColor(
                new StringBuilder("#"),
                iconConfig.color,
                paint);
        paint.setPathEffect(cornerPathEffect);
        canvas.drawPath(path, paint);
        if (itemInfo != null) {
            String item_type = itemInfo.type;
            final List<AppInfo> apps = AppCache.apps;
            if (item_type.equals("FOLDER")) {
                if (folderApps != null) {
                    // Each labelled entry among the first four gets a fixed angle before drawIcon,
                    // so entry i always takes the same one of four diagonal positions.
                    for (int i = 0; i < folderApps.size(); i++) {
                        if (folderApps.get(i).label != null) {
                            if (i == 4) break;
                            if (i == 0) {
                                angle = 5 * Math.PI / 4;
                                drawIcon(canvas, firstIcon);
                            } else if (i == 1) {
                                angle = (3d * Math.PI / 4);
                                drawIcon(canvas, secondIcon);
                            } else if (i == 2) {
                                angle = -(Math.PI / 4);
                                drawIcon(canvas, thirdIcon);
                            } else if (i == 3) {
                                angle = (Math.PI / 4);
                                drawIcon(canvas, fourthIcon);
                            }
                        }
                    }
                }
            } else if (firstIcon != null) {
                // A non-folder icon fills a labelHeight square around the centre: centre 100 and
                // labelHeight 120 give bounds 40 to 160.
                firstIcon.setBounds(
                        centerX - labelHeight / 2,
                        centerY - labelHeight / 2,
                        centerX + labelHeight / 2,
                        centerY + labelHeight / 2);
                firstIcon.draw(canvas);
            }
        } else if (firstIcon != null) {
            firstIcon.setBounds(
                    centerX - labelHeight / 2,
                    centerY - labelHeight / 2,
                    centerX + labelHeight / 2,
                    centerY + labelHeight / 2);
            firstIcon.draw(canvas);
        }
        if (iconConfig.showLabel && label != null) {
            path.reset();
            path.moveTo(0, labelY);
            path.lineTo(iconConfig.iconSize, labelY);
            textPaint.setTypeface(typeface);
            textPaint.setTextSize(AppUtils.scaledTextSize(context, 12, iconConfig.textScale));
            // The label is cut to the icon width with an ellipsis, and the cut text replaces the
            // stored label until setLabel or configure sets it again.
            label =
                    (String)
                            TextUtils.ellipsize(
                                    label,
                                    textPaint,
                                    iconConfig.iconSize,
                                    TextUtils.TruncateAt.END);
            canvas.drawTextOnPath(label, path, 0, 0, textPaint);
        }
        if (badgeCount != 0) {
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.FILL);
            // The red circle has radius badgeSize and is centred half a badge in from the content
            // area's top-right corner: contentX 15, innerSize 170 and badgeSize 30 put the centre
            // at (170, 30).
            canvas.drawCircle(contentX + innerSize - (badgeSize / 2),
                    contentY + (badgeSize / 2), badgeSize, paint);
            // The badge text size is set on the shared textPaint; the label sets its own again.
            textPaint.setTextSize(AppUtils.scaledTextSize(context, 9, 0));
            path.reset();
            // The count runs along a path that starts 1.5 badge sizes left of the content's right
            // edge, 0.85 badge sizes below its top, and PathUtils.lineTo supplies the end point.
            path.moveTo(contentX + innerSize - (1.5f * badgeSize), contentY + (0.85f * badgeSize));
            PathUtils.lineTo(badgeSize, 0.85f, contentY,
                    path, contentX + innerSize+badgeSize);
            String badgeText = (String) TextUtils.ellipsize(String.valueOf(badgeCount), textPaint,
                    iconConfig.iconSize, TextUtils.TruncateAt.END);
            // A horizontal offset of -5 moves the count slightly left along the path.
            canvas.drawTextOnPath(badgeText, path, -5, 0, textPaint);
        }
    }
}
