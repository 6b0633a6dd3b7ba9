/*
 * Draws the localized settings label centred near the bottom of the view, and redraws it when the
 * EqualizerListener callbacks report a font or theme change. Context, paint, path and label are
 * set up only when a size is given.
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

import com.lw.bpearl.launcher.R;

import equalizer.EqualizerListener;

public class SettingsView extends RelativeLayout implements EqualizerListener {
    public String settingsLabel = "";
    public Typeface typeface;
    public int width, height;
    public Context context;
    public TextPaint textPaint;
    public Path path;

    public SettingsView(Context context, int width, int height, String colorHex, Typeface typeface) {
        super(context);
        this.typeface = typeface;
        if (width != 0 || height != 0) {
            this.context = context;
            this.width = width;
            this.height = height;
            path = new Path();
            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(Color.WHITE);
            // Text size is 40 percent of the height: height 50 gives 20.
            textPaint.setTextSize((float) (height * 40) / 100);
            textPaint.setTextAlign(Paint.Align.CENTER);
            settingsLabel = context.getResources().getString(R.string.settings);
        }
    }

    @Override
    public void onFontChanged(String fontName, int size, Typeface typeface) {
        this.typeface = typeface;
        invalidate();
    }

    @Override
    public void setText(String colorHex) {
        invalidate();
    }

    @Override
    public void onThemeChanged() {
        // Re-reading the string resource picks up the label for the current configuration.
        settingsLabel = context.getResources().getString(R.string.settings) ;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setTypeface(typeface);
        path.reset();
        // The path runs along the bottom edge, and a vertical offset of minus a third of the
        // height lifts the baseline, so height 60 puts it at y 40.
        path.moveTo(0, height);
        path.lineTo(width, height);
        canvas.drawTextOnPath(settingsLabel, path, 0, (float) -(height) / 3, textPaint);
    }
}
