/*
 * Draws a framed rectangle that covers the view's given width and height: a filled panel with a
 * white outline on top. The constructor derives every size from the width, and `onDraw` rebuilds
 * one shared path and paints it twice. It fills first and then strokes, so the outline sits over
 * the fill.
 */
package app.border;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.RelativeLayout;

public class BorderView extends RelativeLayout {
    public BorderView(Context context, int width, int height, String color) {
        super(context);
        // The paint, path and sizes are set only when width or height is nonzero; otherwise they
        // keep their defaults (null paint and path).
        if (width != 0 || height != 0) {
            this.width = width;
            this.height = height;
            // Integer division, so a width of 600 gives 10, and any width under 60 gives 0.
            this.strokeWidth = this.width / 60;
            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.path = new Path();
        }
    }

    public Paint paint;
    public Path path;
    public int height, strokeWidth, width;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Also integer division: a strokeWidth of 10 gives a 3-pixel outline.
        this.paint.setStrokeWidth(this.strokeWidth / 3);
        this.path.reset();
        // Every corner is inset by strokeWidth / 4 (2 for a strokeWidth of 10), which keeps the
        // outline inside the view's edges.
        this.path.moveTo(this.strokeWidth / 4, this.strokeWidth / 4);
        this.path.lineTo(this.width - (this.strokeWidth / 4), this.strokeWidth / 4);
        this.path.lineTo(this.width - (this.strokeWidth / 4), this.height - (this.strokeWidth / 4));
        this.path.lineTo(this.strokeWidth / 4, this.height - (this.strokeWidth / 4));
        this.path.lineTo(this.strokeWidth / 4, this.strokeWidth / 4);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(Color.parseColor("#E9000000"));
        canvas.drawPath(this.path, this.paint);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(Color.WHITE);
        canvas.drawPath(this.path, this.paint);
    }
}
