package com.lw.bpearl.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: installs launchable apps "App 00".."App NN" (packages com.example.app00...) and
 * starts the Launcher the way Android does.
 */
public class TestApps {

	public static void install(int count) {
		for (int i = 0; i < count; i++) {
			String label = String.format("App %02d", i);
			String pkg = String.format("com.example.app%02d", i);
			installApp(pkg, pkg + ".Main", label, Intent.CATEGORY_LAUNCHER);
		}
	}

	public static void installApp(String pkg, String activity, String label, String category) {
		Context context = RuntimeEnvironment.getApplication();
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		ActivityInfo activityInfo = new ActivityInfo();
		activityInfo.name = activity;
		activityInfo.packageName = pkg;
		activityInfo.nonLocalizedLabel = label;
		activityInfo.applicationInfo = info.applicationInfo;
		shadowOf(context.getPackageManager()).installPackage(info);
		shadowOf(context.getPackageManager()).addOrUpdateActivity(activityInfo);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(category);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, activity), filter);
	}

	/** Starts the Launcher and lets its loaders and delayed refreshes finish. */
	public static ActivityController<Launcher> start() {
		ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
		settle();
		return controller;
	}

	/** Waits for background loads and runs what they posted to the main thread. */
	public static void settle() {
		for (int i = 0; i < 10; i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
	}

	/** The first view of this type or with a click listener of it; or, for a text, showing it. */
	public static View find(View view, Object what) {
		if (what instanceof Class ? ((Class<?>) what).isInstance(view)
				|| ((Class<?>) what).isInstance(shadowOf(view).getOnClickListener())
				: view instanceof TextView && what.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), what);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
