package com.lw.bpearl.launcher.utils;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.util.Locale;

import app.data.AppUtils;

/**
 * Helpers of the weather and wallpaper screens.
 */
public class LauncherUtils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// The day's low and high around a temperature, the Fahrenheit value and the text style are
	// the home's (AppUtils).
	public static int getMin(int temp) {
		return AppUtils.defaultMin(temp);
	}

	public static int getMax(int temp) {
		return AppUtils.defaultMax(temp);
	}

	public static int toFahrenheit(int celsius) {
		return AppUtils.convertTemperature(celsius);
	}

	public static void styleText(TextView view, int size, int fontSize, String color, Typeface typeface, int style) {
		AppUtils.styleText(view, size, fontSize, color, typeface, style);
	}

	/** Gives the screen the language the launcher switched to (LanguageFragment sets the default locale). */
	public static void applyLanguage(Activity activity, SharedPreferences prefs) {
		if (prefs.getBoolean("IS_LANGUAGE_CHANGED", false)) {
			Configuration config = activity.getResources().getConfiguration();
			config.setLocale(Locale.getDefault());
			activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
		}
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** A short message in the screen's colours: its background and the opposite text colour. */
	public static void showSnackbar(Context context, View view, String message, String backgroundColor) {
		Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
		snackbar.getView().setBackgroundColor(Color.parseColor("#" + backgroundColor));
		snackbar.setTextColor("000000".equals(backgroundColor) ? Color.WHITE : Color.BLACK);
		snackbar.show();
	}

	public static void dismissKeyboard(Activity activity) {
		InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	/** The height of the system navigation bar, 0 where the system names none. */
	public static int getNavigationBarHeight(Context context) {
		Resources resources = context.getResources();
		int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		return id > 0 ? resources.getDimensionPixelSize(id) : 0;
	}

	/** Colours the status and navigation bars; hex digits without '#', alpha first if eight. */
	public static void setSystemBarColors(Activity activity, String statusBarHex, String navigationBarHex) {
		AppUtils.setColors(activity, statusBarHex, navigationBarHex);
	}

	public static void setRoundedBackground(View view, String colorHex, String strokeHex, int radius, int strokeWidth) {
		AppUtils.styleButton(view, colorHex, strokeHex, strokeWidth, radius);
	}

	/** Lays the layout out at width x height, draws it and makes the picture the system wallpaper. */
	public static void setWallpaperFromLayout(View layout, Context context, int width, int height) {
		layout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		layout.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		layout.draw(new Canvas(bitmap));
		try {
			WallpaperManager.getInstance(context).setBitmap(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
