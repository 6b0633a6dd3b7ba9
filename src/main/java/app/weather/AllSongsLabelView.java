/*
 * Draws a filled rectangle covering the whole view in a hex colour, with a bold, localized "all
 * songs" caption along its lower edge. As an EqualizerListener it repaints when setText supplies a
 * new colour or onFontChanged supplies a new typeface. onThemeChanged does nothing.
 */
package app.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.widget.RelativeLayout;

import equalizer.EqualizerListener;
import app.util.ColorUtils;

import com.lw.bpearl.launcher.R;

public class AllSongsLabelView extends RelativeLayout
        implements EqualizerListener {

    public Typeface typeface;

    // Hex colour (without '#') of the background.
    public String colorHex;

    public Context context;

    public int
            width,
            height;

    public Paint paint;
    public TextPaint textPaint;
    public Path path;

    public AllSongsLabelView(Context context,
                             int width, int height,
                             String colorHex,
                             Typeface typeface) {

        super(context);

        this.colorHex = colorHex;
        this.typeface =typeface;

        // With both dimensions zero the constructor stops here, keeping only the colour and
        // typeface and leaving context, path and both paints unset.
        if (width == 0
                && height == 0) {
            return;
        }

        this.context = context;
        this.width = width;
        this.height = height;

        path = new Path();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.BLACK);
        // Text size is 40% of the height, so a height of 100 gives 40 px.
        textPaint.setTextSize(((height * 40) / 100f));
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public void setText(String colorHex) {
        this.colorHex = colorHex;
        invalidate();
    }


    @Override
    public void onFontChanged(String fontName, int size, Typeface typeface) {
        this.typeface = typeface;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The fill colour comes from colorHex, handed over with a builder that already holds '#'.
        ColorUtils.applyColor(
                new StringBuilder("#"),
                colorHex,
                paint
        );

        // These four lines outline the full width by height rectangle that is filled as the
        // background.
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(width, 0);
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.close();

        canvas.drawPath(path, paint);
        // The bold variant is derived from the current typeface on every draw, so a font change
        // shows at the next invalidate.
        textPaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        path.reset();
        // The text path runs along the bottom edge from 5% of the width to the right edge. The
        // vertical offset of minus a third of the height lifts the baseline, so a height of 90
        // puts it at 60.
        path.moveTo((width * 5) / 100f,height);
        path.lineTo(width,height);
        canvas.drawTextOnPath(context.getResources().getString(R.string.allsongs), path, 0, -(height / 3f), textPaint);
    }

    @Override
    public void onThemeChanged() {
    }
}
