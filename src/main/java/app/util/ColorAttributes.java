package app.util;

import android.content.Context;

import com.google.android.material.color.MaterialColors;

/**
 * Reads colours from the context's theme attributes.
 */
public class ColorAttributes {

	/** The attribute's colour in the theme, or defaultColor when the theme has none. */
	public static int resolveColor(Context context, int attr, int defaultColor) {
		return MaterialColors.getColor(context, attr, defaultColor);
	}
}
