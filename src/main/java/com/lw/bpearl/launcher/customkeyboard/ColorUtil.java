package com.lw.bpearl.launcher.customkeyboard;

import android.graphics.Color;

/**
 * Colours kept as hex digits without "#": the caller hands the "#" in a builder.
 */
public class ColorUtil {

	public static int parseColor(StringBuilder prefix, String hex) {
		return Color.parseColor(prefix.append(hex).toString());
	}
}
