/*
 * Draws an app tile: a rounded square filled with a translucent card colour and outlined in the
 * full colour, the icon centred, an optional ellipsized title, and a red badge showing the count
 * when it is nonzero. All geometry is fixed in the constructor from CardParams. "GRID_TYPE" puts
 * the title below the tile across its width. Every other layout puts it to the right of the icon,
 * running up to the screen width.
 */
package app.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import app.data.AppUtils;
import app.data.CardParams;
import app.util.ColorUtils;
import app.util.PathUtils;

public class BadgeIconView extends RelativeLayout {

    public String title;

    public Drawable icon;

    public int badgeCount = 0;

    public final Context context;
    public final CardParams cardParams;
    public final String layoutType;
    public final TextPaint textPaint;
    public final Paint paint;
    public final Path path;
    public final int centerX, centerY;
    public int pathWidth, pathHeight;
    public final int iconLeft, iconTop;
    public int strokeWidth;
    public final int iconSize;
    public final int innerSize, badgeSize;
    public final float textY, textStartX, textEndX;
    public CornerPathEffect pathEffect;


    public BadgeIconView(Context context,
                         CardParams cardParams,
                         String layoutType,
                         float screenWidth) {

        super(context);

        this.context = context;
        this.cardParams = cardParams;
        this.layoutType = layoutType;
        centerX = cardParams.size / 2;
        centerY = centerX;
        // Integer steps truncate in turn. With size 200 and scalePercent 100, badgeSize is
        // 200*100/100*15/100 = 30 and innerSize is 170.
        badgeSize = cardParams.size * cardParams.scalePercent / 100 * 15 / 100;
        innerSize = cardParams.size - badgeSize;
        int rowHeight = cardParams.size * cardParams.rowPercent / 100;
        // centerY equals centerX here, so with size 200 the inner square starts at 100 - 85 = 15.
        iconLeft = centerY - innerSize / 2;
        // This centres a row that is rowPercent% of the size: with rowPercent 80 the row is 160
        // tall and iconTop is 100 - 80 = 20.
        iconTop = centerY - rowHeight / 2;
        strokeWidth = innerSize / 40;
        iconSize = cardParams.size * cardParams.iconPercent / 100;
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Color.parseColor throws IllegalArgumentException unless the '#'-prefixed text is 6 or 8
        // hex digits.
        textPaint.setColor(Color.parseColor(new StringBuilder("#").append(cardParams.textColorHex).toString()));
        textPaint.setStrokeWidth(5);
        textPaint.setTextAlign(Paint.Align.CENTER);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        pathWidth = cardParams.size;
        pathHeight = cardParams.size;
        // This replaces the innerSize-based width set above. A size of 200 gives 5.
        strokeWidth = cardParams.size / 40;
        // A corner radius of 10 px rounds the square for both the fill and the outline.
        pathEffect = new CornerPathEffect(10);

        // For list layouts with rowPercent 80, textY is 96 and textStartX is 15*3 + 170 = 215. The
        // grid case puts the baseline at 250, below a 200 tile.
        if (layoutType.equals("GRID_TYPE")) {
            textY = 1.25f * cardParams.size;
            textStartX = 0;
            textEndX = cardParams.size;
        } else {
            textY = rowHeight * 60 / 100f;
            textStartX = iconLeft * 3 + innerSize;
            textEndX = screenWidth;
            textPaint.setTextAlign(Paint.Align.LEFT);
        }
    }

    public int getIconBadgeCount() {
        return badgeCount;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With '#80' ahead of the hex the fill carries a half alpha, while the outline below uses
        // '#' alone.
        ColorUtils.applyColor(
                new StringBuilder("#80"),
                cardParams.colorHex,
                paint
        );

        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(pathEffect);
        path.reset();
        // The square is inset by a quarter stroke in integer steps: stroke 5 gives an inset of 1,
        // so a 200 tile spans 1 to 199.
        path.moveTo(strokeWidth / 4, strokeWidth / 4);
        path.lineTo(pathWidth - (strokeWidth / 4), strokeWidth / 4);
        path.lineTo(pathWidth - (strokeWidth / 4), pathHeight - (strokeWidth / 4));
        path.lineTo(strokeWidth / 4, pathHeight - (strokeWidth / 4));
        path.lineTo(strokeWidth / 4, strokeWidth / 4);
        canvas.drawPath(path, paint);

        // The same path is drawn again as an outline after the fill.
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        ColorUtils.applyColor(
                new StringBuilder("#"),
                cardParams.colorHex,
                paint
        );

        paint.setPathEffect(pathEffect);
        canvas.drawPath(path, paint);

        // With iconPercent 50 on a 200 tile, the icon is bounded to 50..150 on both axes.
        if (icon != null) {
            icon.setBounds(centerX - iconSize / 2,
                    centerY - iconSize / 2,
                    centerX + iconSize / 2,
                    centerY + iconSize / 2);
            icon.draw(canvas);
        }

        if (cardParams.showLabel && title != null) {
            textPaint.setTypeface(cardParams.typeface);
            // Text size is set on every draw because the badge step leaves size 9 on textPaint.
            // Layout types other than list or grid keep whatever size is already set.
            if (layoutType.equals("LIST_TYPE")) {
                textPaint.setTextAlign(Paint.Align.LEFT);
                textPaint.setTextSize(
                        AppUtils.scaledTextSize(
                                context,
                                15,
                                cardParams.textScale
                        )
                );
            } else if (layoutType.equals("GRID_TYPE")) {
                textPaint.setTextSize(
                        AppUtils.scaledTextSize(
                                context,
                                12,
                                cardParams.textScale
                        )
                );
            }
            path.reset();
            path.moveTo(textStartX, textY);
            path.lineTo(textEndX, textY);
            // The ellipsized result overwrites title, so the shortened text persists into later
            // draws. It is fitted to the span from textStartX to textEndX.
            title = (String) TextUtils.ellipsize(title, textPaint, textEndX - textStartX, TextUtils.TruncateAt.END);
            canvas.drawTextOnPath(title, path, 0, 0, textPaint);
        }

        // Only zero is skipped, so negative counts also draw a badge.
        if (badgeCount != 0) {
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.FILL);
            // For a 200 tile the circle is centred at (185 - 15, 20 + 15) = (170, 35) with radius
            // 30.
            canvas.drawCircle((iconLeft + innerSize) - badgeSize / 2,
                    iconTop + badgeSize / 2,
                    badgeSize,
                    paint);
            // Badge text uses size 9 with textScale 0, independent of the card's text scale.
            textPaint.setTextSize(AppUtils.scaledTextSize(context, 9, 0));
            textPaint.setTextAlign(Paint.Align.CENTER);
            path.reset();
            // The baseline starts one and a half badges left of the inner square's right edge, at
            // (140, 45.5) for a 200 tile. The hOffset of -5 below nudges the centred count left.
            path.moveTo((iconLeft + innerSize) - badgeSize * 1.5f, iconTop + badgeSize * 0.85f);
            PathUtils.lineTo(
                    badgeSize,
                    0.85f,
                    iconTop,
                    path,
                    (iconLeft + innerSize) + badgeSize
            );
            canvas.drawTextOnPath((String) TextUtils.ellipsize(
                    String.valueOf(badgeCount),
                    textPaint,
                    (float) cardParams.size,
                    TextUtils.TruncateAt.END), path, -5, 0, textPaint);

        }
    }
}
