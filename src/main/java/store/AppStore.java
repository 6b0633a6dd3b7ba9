/*
 * Asks PackageManager for every activity that answers MAIN with the LAUNCHER category and skips
 * this app's own. Each remaining activity becomes an AppInfo with its label, component and icon,
 * and the list is sorted by label ignoring case. As a side effect, each icon is stored in the
 * shared AppCache.drawableCache under getKey, and the map is created on first use. In this code,
 * entries are added or replaced but never removed.
 */
package store;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import app.data.AppCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import model.AppInfo;

/**
 * The apps the home shows: every launchable activity of the other installed apps, in label
 * order, with their icons put in AppCache.drawableCache for LoadIconsTask.
 */
public class AppStore {

	/**
	 * Eager singleton with no fields of its own; the only shared state is in AppCache.
	 */
	private static final AppStore instance = new AppStore();

	public static AppStore getInstance() {
		return instance;
	}

	public List<AppInfo> loadApps(Context context) {
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		List<AppInfo> apps = new ArrayList<>();
		if (AppCache.drawableCache == null) {
			AppCache.drawableCache = new HashMap<>();
		}
		for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
			// Compares packages, so every launcher activity of this app is left out.
			if (info.activityInfo.packageName.equals(context.getPackageName())) {
				continue;
			}
			AppInfo app = new AppInfo();
			app.label = String.valueOf(info.loadLabel(pm));
			app.className = info.activityInfo.name;
			app.packageName = info.activityInfo.packageName;
			app.icon = info.loadIcon(pm);
			AppCache.drawableCache.put(app.getKey(), app.icon);
			apps.add(app);
		}
		Collections.sort(apps, new Comparator<AppInfo>() {
			@Override
			public int compare(AppInfo a, AppInfo b) {
				// Case-insensitive, so "alpha" sorts before "Beta".
				return a.label.compareToIgnoreCase(b.label);
			}
		});
		return apps;
	}
}
