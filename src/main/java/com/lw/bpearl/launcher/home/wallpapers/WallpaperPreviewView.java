package com.lw.bpearl.launcher.home.wallpapers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.RelativeLayout;

/**
 * Placeholder art of wallpaper N: one solid shape in the given colour on black, with the number
 * written on it. The shape (square, triangle, circle) and its size change with the number, so
 * two numbers tell apart.
 */
public class WallpaperPreviewView extends RelativeLayout {

	private final int number;
	private final int color;
	private final boolean previewFlag;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WallpaperPreviewView(Context context, int number, int color, boolean previewFlag) {
		super(context);
		this.number = number;
		this.color = color;
		this.previewFlag = previewFlag;
		setWillNotDraw(false);
	}

	/** True when the wallpaper is drawn in the theme colour. */
	public boolean getPreviewFlag() {
		return previewFlag;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float x = getWidth() / 2f, y = getHeight() / 2f;
		float r = Math.min(getWidth(), getHeight()) * (2 + number % 4) / 12f;
		canvas.drawColor(Color.BLACK);
		paint.setColor(color);
		if (number % 3 == 1) {
			canvas.drawRect(x - r, y - r, x + r, y + r, paint);
		} else if (number % 3 == 2) {
			Path path = new Path();
			path.moveTo(x, y - r);
			path.lineTo(x + r, y + r);
			path.lineTo(x - r, y + r);
			path.close();
			canvas.drawPath(path, paint);
		} else {
			canvas.drawCircle(x, y, r, paint);
		}
		// Dark text on a light shape, white on a dark one.
		int light = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114;
		paint.setColor(light > 128000 ? Color.BLACK : Color.WHITE);
		paint.setTextSize(r / 2);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(String.valueOf(number), x, y + r / 4, paint);
	}
}
