/*
 * Draws a filled circle and a stroked ring whose colors come from a text value passed to
 * ColorUtils.applyColor, with the prefix "#80" for the fill and "#" for the ring. When
 * AppCache.currentState has text, that text replaces this view's own text on every draw.
 */
package ui.circle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.RelativeLayout;

import app.data.AppCache;
import app.data.WidgetState;

import app.util.ColorUtils;

import equalizer.EqualizerListener;

public class CircleView extends RelativeLayout implements EqualizerListener {

	public int centerX, centerY;
	public int strokeWidth;
	public String text;
	public Paint fillPaint;
	public Paint strokePaint;

	public CircleView(Context context, int width, int height, String text) {
		super(context);
		this.text = text;
		// If both sizes are 0, the paints stay null, so such a view must not be drawn.
		if ((width != 0 || height != 0)) {
			// For width 200: stroke 5, center x 100, and onDraw uses a radius of 100 - 5/2 = 98
			// with integer division.
			strokeWidth = width / 40;
			centerX = width / 2;
			centerY = height / 2;
			fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
	}

	@Override
	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	@Override
	public void onFontChanged(String fontName, int size, Typeface typeface) {

	}

	@Override
	public void onThemeChanged() {

	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		WidgetState widgetState = AppCache.currentState;
		if(widgetState != null) {
			String text = widgetState.text;
			if (text != null) {
				this.text = text;
			}
		}


		ColorUtils.applyColor(new StringBuilder("#80"), text, fillPaint);
		fillPaint.setStyle(Paint.Style.FILL);
		// The radius depends only on width, so a height smaller than the width cuts off the
		// circle.
		canvas.drawCircle(centerX, centerY, centerX - strokeWidth / 2, fillPaint);

		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setStyle(Paint.Style.STROKE);
		ColorUtils.applyColor(new StringBuilder("#"), text, strokePaint);
		canvas.drawCircle(centerX, centerY, centerX - strokeWidth / 2, strokePaint);
	}
}
