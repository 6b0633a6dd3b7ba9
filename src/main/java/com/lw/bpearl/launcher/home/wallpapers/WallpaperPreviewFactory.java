package com.lw.bpearl.launcher.home.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

/**
 * Makes the view that draws wallpaper N. The wallpaper art is not part of the program, so each
 * number draws a placeholder of its own (see WallpaperPreviewView).
 */
public class WallpaperPreviewFactory {

	/** The colours a stored colour index picks; index 0 takes the theme colour. */
	private static final String[] COLORS = {"F44336", "2196F3", "FFC107", "4CAF50", "9C27B0"};

	public static WallpaperPreviewView create(int number, Context context, int width, int height, String themeColor,
			Activity activity, int colorIndex) {
		boolean themed = colorIndex <= 0;
		String color = themed ? themeColor : COLORS[(colorIndex - 1) % COLORS.length];
		return new WallpaperPreviewView(context, number, Color.parseColor("#" + color), themed);
	}
}
