package com.lw.bpearl.launcher.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.RelativeLayout;

/**
 * Shows a wallpaper's rounded preview picture, outlined in the given colour along its rounded
 * corners (radius a twentieth of the width, as the picture's).
 */
public class WallpaperFrameView extends RelativeLayout {

	private final int width, height;
	private final Bitmap bitmap;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WallpaperFrameView(Context context, int width, int height, String colorHex, Bitmap bitmap) {
		super(context);
		this.width = width;
		this.height = height;
		this.bitmap = bitmap;
		paint.setColor(Color.parseColor(colorHex));
		paint.setStyle(Paint.Style.STROKE);
		setWillNotDraw(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(bitmap, 0, 0, null);
		float radius = width / 20;
		canvas.drawRoundRect(0.5f, 0.5f, width - 0.5f, height - 0.5f, radius, radius, paint);
	}
}
