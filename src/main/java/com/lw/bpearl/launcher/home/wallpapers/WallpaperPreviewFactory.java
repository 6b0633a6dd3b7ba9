package com.lw.bpearl.launcher.home.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

/**
 * Makes the view that draws wallpaper N. The wallpaper art is not part of the program, so each
 * number draws a placeholder of its own (see WallpaperPreviewView) in the theme colour.
 */
public class WallpaperPreviewFactory {

	public static WallpaperPreviewView create(int number, Context context, int width, int height, String themeColor,
			Activity activity, int colorIndex) {
		return new WallpaperPreviewView(context, number, Color.parseColor("#" + themeColor), true);
	}
}
