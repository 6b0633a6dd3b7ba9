package app.util;

import android.graphics.Path;

/**
 * Path steps of the card badges.
 */
public class PathUtils {

	/** A line to x at the height of the moveTo before it: top plus size times factor. */
	public static void lineTo(int size, float factor, int top, Path path, float x) {
		path.lineTo(x, top + size * factor);
	}
}
