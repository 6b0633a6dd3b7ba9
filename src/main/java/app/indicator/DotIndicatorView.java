/*
 * Draws a horizontal row of dots centred in the view, with the selected dot filled and the others
 * drawn as rings. The constructor turns the width, height, count and colour into a start x, a
 * centre y, a radius and a spacing. `onDraw` only steps across that row.
 */
package app.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.RelativeLayout;

public class DotIndicatorView extends RelativeLayout {
    public Paint paint;
    public int dotCount, selectedIndex, startX, centerY, dotRadius, dotSpacing;

    public DotIndicatorView(Context context, int totalWidth, int totalHeight, int dotCount, int selectedIndex, String dotColor) {
        super(context);
        // With a totalHeight of 50: diameter 10, dotRadius 15, dotSpacing 50.
        int diameter = totalHeight / 5;
        this.startX = totalWidth / 2;
        this.centerY = totalHeight / 2;
        this.dotRadius = (totalHeight / 2) - diameter;
        this.dotSpacing = (dotRadius * 2) + (diameter * 2);
        this.dotCount = dotCount;
        this.selectedIndex = selectedIndex;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // The colour is given as hex digits without the leading '#'.
        paint.setColor(Color.parseColor("#" + dotColor));

        // Centring the row on totalWidth / 2. For a width of 300 and 3 dots, startX becomes 100
        // and the dots sit at 100, 150 and 200. For 4 dots, the half-spacing shift gives 75, 125,
        // 175 and 225.
        if (dotCount % 2 == 0) {
            this.startX += this.dotSpacing / 2;
        }
        this.startX -= this.dotCount / 2 * dotSpacing;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < this.dotCount; i++) {
            // If selectedIndex is outside 0..dotCount-1, every dot is drawn as a ring.
            if (i == selectedIndex) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(startX + (i * this.dotSpacing), centerY, this.dotRadius, paint);
            } else {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);
                // Shrinking the radius by the 2-pixel stroke keeps each ring about as wide as the
                // filled dot.
                canvas.drawCircle(startX + (i * this.dotSpacing), centerY, this.dotRadius - 2, paint);
            }
        }
    }
}
