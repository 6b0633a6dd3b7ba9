package app.util;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Colours are bare RRGGBB hex strings; the prefix ("#" or "#" and an alpha) is put before them.
 */
public class ColorUtils {

	public static void applyColor(StringBuilder prefix, String colorHex, Paint paint) {
		paint.setColor(Color.parseColor(prefix.append(colorHex).toString()));
	}
}
