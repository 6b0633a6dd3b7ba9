package app.drawer;

import android.graphics.drawable.Drawable;

import java.util.Map;

/**
 * Looks an icon up under its cache key, "activity##package", given as a started builder and
 * the package.
 */
public class IconCache {

	public static Drawable get(StringBuilder keyStart, String packageName, Map<String, Drawable> cache) {
		return cache.get(keyStart.append(packageName).toString());
	}
}
