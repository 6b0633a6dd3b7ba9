package com.lw.bpearl.launcher.utils;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for Preferences.instance, which is built on first use.
 */
public class MyApplication extends Application {

	public static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}
}
