package shortcut;

import android.content.Context;

import app.data.AppCache;
import app.data.AppUtils;
import app.data.Preferences;

import java.util.LinkedList;
import java.util.List;

import model.AppInfo;

/**
 * The recent-apps shortcut string in preferences: written from the app list once, parsed into
 * apps with icons.
 */
public class ShortcutUtils {
	// Parse recent apps from shortcut string in preferences
	public static List<AppInfo> parseShortcuts(final Context context, final Preferences preferences) {
		String shortcuts = preferences.getRecentApps();
		final List<AppInfo> recentApps = new LinkedList<>();
		if (shortcuts != null) {
			// Entries are separated by "//" and fields by "##". A trailing "//" yields no extra
			// entry because split drops trailing empty strings.
			for (String appString : shortcuts.split("//")) {
				String[] parts = appString.split("##");
				// Entries without exactly three non-blank fields are skipped silently. A stored
				// empty string therefore gives an empty list.
				if (parts.length == 3 && parts[2] != null && !parts[2].isEmpty() && !parts[2].trim().equals("") && parts[1] != null && !parts[1].isEmpty() && !parts[1].trim().equals("") && parts[0] != null && !parts[0].isEmpty() && !parts[0].trim().equals("")) {
					AppInfo app = new AppInfo();
					app.label = new String(android.util.Base64.decode(parts[0], android.util.Base64.DEFAULT));
					app.className = parts[1];
					app.packageName = parts[2];
					// The cached drawable under getKey() is used first. The icon is loaded only
					// when the cache is missing or has no entry for that key.
					app.icon = AppCache.drawableCache != null && AppCache.drawableCache.get(app.getKey()) != null
						? AppCache.drawableCache.get(app.getKey())
						: AppUtils.loadIcon(context, app.packageName, app.className, null, null);
					recentApps.add(app);
				}
			}
		} else {
			// No stored shortcuts: build them from the app list
			final List<AppInfo> apps = AppCache.apps;
			if (apps != null && apps.size() > 0) {
				// The stored value is null here, so saveRecentApps writes it. It is then read
				// back and parsed in the same way as the branch above.
				saveRecentApps(AppCache.apps, preferences);
				shortcuts = preferences.getRecentApps();
				recentApps.clear();
				if (shortcuts != null) {
					for (String appString : shortcuts.split("//")) {
						String[] parts = appString.split("##");
						if (parts.length == 3 && parts[2] != null && !parts[2].isEmpty() && !parts[2].trim().equals("") && parts[1] != null && !parts[1].isEmpty() && !parts[1].trim().equals("") && parts[0] != null && !parts[0].isEmpty() && !parts[0].trim().equals("")) {
							AppInfo app = new AppInfo();
							app.label = new String(android.util.Base64.decode(parts[0], android.util.Base64.DEFAULT));
							app.className = parts[1];
							app.packageName = parts[2];
							app.icon = AppCache.drawableCache != null && AppCache.drawableCache.get(app.getKey()) != null
									? AppCache.drawableCache.get(app.getKey())
									: AppUtils.loadIcon(context, app.packageName, app.className, null, null);
							recentApps.add(app);
						}
					}
				}
			}
		}
		// Returns an empty list when nothing is stored and the app list is null or empty.
		return recentApps;
	}

	// Stores up to 8 ICON entries as "base64(name)##className##packageName//" when none are stored yet
	public static void saveRecentApps(final List<AppInfo> apps, final Preferences preferences) {
		String recentApps = preferences.getRecentApps();
		if (recentApps == null) {
			StringBuilder result = new StringBuilder();
			int count = 0;
			// Only entries of type "ICON" with a non-blank name, class and package count toward
			// the limit of 8.
			for (int i = 0; i < apps.size() && count < 8; i++) {
				if (apps.get(i).type.equals("ICON")) {
					if (apps.get(i).packageName != null && !apps.get(i).packageName.isEmpty() && !apps.get(i).packageName.trim().equals("") && apps.get(i).className != null && !apps.get(i).className.isEmpty() && !apps.get(i).className.trim().equals("") && apps.get(i).label != null && !apps.get(i).label.isEmpty() && !apps.get(i).label.trim().equals("")) {
						result.append(new String(android.util.Base64.encode(apps.get(i).label.getBytes(), android.util.Base64.DEFAULT)))
							  .append("##")
							  .append(apps.get(i).className)
							  .append("##")
							  .append(apps.get(i).packageName)
							  .append("//");
						count++;
					}
				}
			}
			// Writes even an empty string. Once the value is non-null, later calls never rebuild
			// it.
			preferences.setRecentApps(result.toString());
		}
	}
}
