/*
 * Draws the localized "apps" caption in white, centred across the width and raised a third of the
 * height above the bottom edge, with no background. Font and theme callbacks update the typeface
 * or reload the string, then redraw. setText only redraws and ignores its argument.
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

import com.lw.bpearl.launcher.R;

public class AppsLabelView
        extends RelativeLayout
        implements EqualizerListener {

    public String label = "";

    public Typeface typeface;

    public Context context;

    public int width;
    public int height;

    public Path path;
    public TextPaint textPaint;

    public AppsLabelView(Context context,
                         int width,
                         int height,
                         String colorHex,
                         Typeface typeface) {

        super(context);

        this.typeface = typeface;

        // With both dimensions zero the constructor returns early: the label stays empty and
        // context, path and textPaint stay unset.
        if (width == 0
                && height == 0) {
            return;
        }

        this.context = context;
        this.width = width;
        this.height = height;

        path = new Path();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        // Text size is 40% of the height, so a height of 60 gives 24 px.
        textPaint.setTextSize(((height * 40) / 100f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        this.label = context.getResources().getString(R.string.apps);
    }

    @Override
    public void setText(String colorHex) {
        invalidate();
    }


    @Override
    public void onFontChanged(String fontName, int size, Typeface typeface) {
        this.typeface = typeface;
        invalidate();
    }

    @Override
    public void onThemeChanged() {
        // The caption is re-read from resources, so it follows whatever string resources are
        // current when the theme changes.
        this.label = context.getResources().getString(R.string.apps);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        textPaint.setTypeface(typeface);
        path.reset();
        // The path spans the full width at the bottom, and with CENTER alignment the caption sits
        // at half the width.
        path.moveTo(0, height);
        path.lineTo(width, height);

        canvas.drawTextOnPath(label,
                path,
                0f,
                -(height / 3f),
                textPaint);
    }
}
