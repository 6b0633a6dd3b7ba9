/*
 * Lists installed applications and keeps those that have a launch intent, other than this app. The
 * class name comes from the launch intent's component. Icons are not loaded, the list is not
 * sorted, and preferences is not read.
 */
package v4;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.data.Preferences;

import java.util.ArrayList;
import java.util.List;

import model.AppInfo;

/**
 * The default app set, when no launchable activity was found: every installed app that has a
 * launch intent.
 */
public class AppLoader {

	public List<AppInfo> loadDefaultApps(Context context, Preferences preferences) {
		PackageManager pm = context.getPackageManager();
		List<AppInfo> apps = new ArrayList<>();
		for (ApplicationInfo info : pm.getInstalledApplications(0)) {
			Intent launch = pm.getLaunchIntentForPackage(info.packageName);
			if (launch == null || info.packageName.equals(context.getPackageName())) {
				continue;
			}
			AppInfo app = new AppInfo();
			app.label = String.valueOf(pm.getApplicationLabel(info));
			// The intent from getLaunchIntentForPackage names an explicit component, so its class
			// is the activity that gets started.
			app.className = launch.getComponent().getClassName();
			app.packageName = info.packageName;
			apps.add(app);
		}
		return apps;
	}
}
