package app.data;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.overlay.SettingsFragment;
import app.settings.LauncherActionClickListener;
import app.settings.ScreenLockClickListener;
import app.weather.FolderIconView;

import com.lw.bpearl.launcher.Launcher;
import com.lw.bpearl.launcher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import launcher.FolderInfo;

import model.AppInfo;

import security.pin.PasswordRecoveryFragment;
import security.pin.PinEntryFragment;

/**
 * The launcher's shared helpers: app cards, navigation between the screens shown over the home,
 * and the text and colour styling the screens share.
 */
public class AppUtils {

	// Navigation: the screens are fragments in the Launcher's fragment_container

	/** Shows a screen over the launcher; back removes it again. */
	public static void openFragment(Context context, Fragment fragment) {
		((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, fragment)
				.addToBackStack(null)
				.commitAllowingStateLoss();
	}

	/** Removes the screen on top. */
	public static void goBack(Context context) {
		((FragmentActivity) context).getSupportFragmentManager().popBackStack();
	}

	/**
	 * Builds one app card (a FolderIconView) placed and tagged as params and info say, starts the
	 * app on a tap, and registers it for LoadIconsTask.
	 */
	public static View createAppView(Context context, final Activity activity, AppInfo info,
			CardParams params, int layoutType, Preferences preferences) {
		params.size = params.width;
		params.scalePercent = 100;
		params.iconPercent = 60;
		params.folderIconPercent = 100;
		params.textScale = preferences.getFontSize();
		final FolderIconView view = new FolderIconView(context, info, params);
		view.bind(params, info);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(params.width, params.height);
		for (int rule : params.rules) {
			layoutParams.addRule(rule);
		}
		view.setLayoutParams(layoutParams);
		view.setBackgroundColor(Color.TRANSPARENT);
		view.setX(params.x);
		view.setY(params.y);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LaunchTarget target = new LaunchTarget();
				target.packageName = (String) v.getTag(R.string.TAG_APP_PACKAGE_NAME);
				target.className = (String) v.getTag(R.string.TAG_APP_ACTIVITY_NAME);
				launchApp(v.getContext(), activity, target, null);
			}
		});
		if (Launcher.dataLoader.viewList == null) {
			Launcher.dataLoader.viewList = new ArrayList<>();
		}
		Launcher.dataLoader.viewList.add(view);
		return view;
	}

	/** Tags a card with what LoadIconsTask and a tap read back. */
	public static void applyItem(View view, String label, String className, String packageName,
			long itemId, String type, String extra, List<AppInfo> children, CardParams params) {
		view.setTag(R.string.TAG_APP_NAME, label);
		view.setTag(R.string.TAG_APP_ACTIVITY_NAME, className);
		view.setTag(R.string.TAG_APP_PACKAGE_NAME, packageName);
		view.setTag(R.string.TAG_ICON_TYPE, type);
		view.setTag(R.string.TAG_FOLDER_LIST, children);
	}

	/**
	 * Starts the target's activity, or its package's launch activity when no class is named.
	 * Returns false when there is nothing to start.
	 */
	public static boolean launchApp(Context context, Activity activity, LaunchTarget target, Object options) {
		Intent intent;
		if (target.className != null) {
			intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setComponent(new ComponentName(target.packageName, target.className));
		} else {
			intent = context.getPackageManager().getLaunchIntentForPackage(target.packageName);
		}
		if (intent == null) {
			return false;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		(activity != null ? activity : context).startActivity(intent);
		return true;
	}

	/** The activity's icon, else its app's icon, else null. */
	public static Drawable loadIcon(Context context, String packageName, String className, Object user, Object density) {
		PackageManager pm = context.getPackageManager();
		try {
			return pm.getActivityIcon(new ComponentName(packageName, className));
		} catch (Exception ex) {
			try {
				return pm.getApplicationIcon(packageName);
			} catch (PackageManager.NameNotFoundException ignored) {
				return null;
			}
		}
	}

	/** The folders among the home's entries. */
	public static ArrayList<FolderInfo> loadFolders() {
		ArrayList<FolderInfo> folders = new ArrayList<>();
		List<AppInfo> apps = AppCache.apps;
		if (apps != null) {
			for (AppInfo app : apps) {
				if (app instanceof FolderInfo) {
					folders.add((FolderInfo) app);
				}
			}
		}
		return folders;
	}

	/** A text size in pixels: size sp plus the stored font-size step. */
	public static float scaledTextSize(Context context, int size, int scale) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size + scale,
				context.getResources().getDisplayMetrics());
	}

	public static String formatNow(String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
	}

	/** The short weekday name of the day that is days after today. */
	public static String dayLabel(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, days);
		return new SimpleDateFormat("EEE", Locale.getDefault()).format(calendar.getTime());
	}

	/**
	 * Styles a text: size sp plus the stored font-size step, the RRGGBB colour, the typeface in
	 * the given style (Typeface.NORMAL, BOLD...).
	 */
	public static void styleText(TextView view, int size, int scale, String colorHex, Typeface typeface, int style) {
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size + scale);
		view.setTextColor(Color.parseColor("#" + colorHex));
		view.setTypeface(typeface, style);
	}

	/** A day's lowest, from its current temperature, when none is stored. */
	public static int defaultMin(int current) {
		return current - 2;
	}

	/** A day's highest, from its current temperature, when none is stored. */
	public static int defaultMax(int current) {
		return current + 3;
	}

	/** Celsius to Fahrenheit, rounded. */
	public static int convertTemperature(int celsius) {
		return Math.round(celsius * 9 / 5f + 32);
	}

	/** Starts the app named by its package and activity; the label is only for the caller. */
	public static boolean launchApp(Context context, String packageName, String label, String className) {
		LaunchTarget target = new LaunchTarget();
		target.packageName = packageName;
		target.className = className;
		return launchApp(context, null, target, null);
	}

	public static void finishActivity(Activity activity) {
		activity.finish();
	}

	/** Closes the screens over the main pager and shows it at the home. */
	public static void showMainPage(Launcher launcher) {
		launcher.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		AppCache.currentState.pager.setVisibility(View.VISIBLE);
		AppCache.currentState.pager.setCurrentItem(Launcher.HOME_PAGE);
	}

	/** Hides the main pager, for a screen that covers it. */
	public static void hideMainPage(Launcher launcher) {
		AppCache.currentState.pager.setVisibility(View.GONE);
	}

	/** Shows the settings screen over the launcher. */
	public static void openSettings(Context context) {
		openFragment(context, new SettingsFragment());
	}

	public static void closeSettings(Launcher launcher) {
		goBack(launcher);
	}

	/** Closes every screen over the home and builds the home anew from the stored settings. */
	public static void refreshLauncher(Launcher launcher) {
		launcher.getSupportFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
		launcher.build();
	}

	/** Empties and hides the settings popup before a lock row goes on. */
	public static void clearSettingsOverlay(Launcher launcher) {
		RelativeLayout overlay = SettingsFragment.overlayView;
		if (overlay != null) {
			overlay.removeAllViews();
			overlay.setVisibility(View.GONE);
		}
	}

	/** Nothing in the program picks a keyboard, so the KEYBOARD row stays out of settings. */
	public static boolean isKeyboardSettingAvailable() {
		return false;
	}

	/** Closes every screen over the launcher and shows the home page. */
	public static void goHome(Context context) {
		((FragmentActivity) context).getSupportFragmentManager()
				.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		AppCache.currentState.pager.setCurrentItem(Launcher.HOME_PAGE);
	}

	/** Lets a screen's root keep clear of the system bars. */
	public static void applyWindowInsets(View view) {
		view.setFitsSystemWindows(true);
	}

	/** Orders apps by their label, ignoring case. */
	public static final Comparator<AppInfo> APP_COMPARATOR = new Comparator<AppInfo>() {
		@Override
		public int compare(AppInfo first, AppInfo second) {
			return String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(first.label), String.valueOf(second.label));
		}
	};

	/** Consumes taps on a screen's background, so that they don't reach the home behind it. */
	public static class NoOpClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
		}
	}

	/** Closes every screen on the launcher and shows the settings list afresh. */
	public static void openMenu(Context context) {
		((FragmentActivity) context).getSupportFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
		openSettings(context);
	}

	/** An oval background filled with fillColor and outlined with strokeColor (hex digits). */
	public static void styleView(View view, String fillColor, String strokeColor, int strokeWidth) {
		styleButton(view, fillColor, strokeColor, strokeWidth, 0);
		((GradientDrawable) view.getBackground())
				.setShape(GradientDrawable.OVAL);
	}

	/** A rounded rectangle background filled with fillColor and outlined with strokeColor. */
	public static void styleButton(View view, String fillColor, String strokeColor, int strokeWidth,
			int radius) {
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(radius);
		shape.setColor(Color.parseColor("#" + fillColor));
		shape.setStroke(strokeWidth, Color.parseColor("#" + strokeColor));
		view.setBackground(shape);
	}

	/** An index from 0 to size - 1, for shuffle. */
	public static int randomIndex(int size) {
		return (int) (Math.random() * size);
	}

	/** Milliseconds as minutes and seconds, for example 95400 as "1:35". */
	public static String formatTime(long millis) {
		long seconds = millis / 1000;
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}

	/** The milliseconds that a seek bar progress of 0..100 stands for in a song of this length. */
	public static int getSeekPosition(int progress, int duration) {
		return (int) ((long) duration * progress / 100);
	}

	/** Colours the status bar and the navigation bar (hex without '#', alpha first if eight). */
	public static void setColors(Activity activity, String statusBarColor, String navigationBarColor) {
		activity.getWindow().setStatusBarColor(Color.parseColor("#" + statusBarColor));
		activity.getWindow().setNavigationBarColor(Color.parseColor("#" + navigationBarColor));
	}

	/**
	 * Puts the stored language into the context's resources and the default locale, as a pick on
	 * the language screen does, so that the screen built next shows its strings and dates; the two
	 * Chinese codes are Locale's constants.
	 */
	public static void applyLanguage(Context context, Preferences preferences) {
		String code = preferences.getString(R.string.pref_key__language_code, null);
		if (code != null) {
			Locale locale = code.equals("zh-rTW") ? Locale.TRADITIONAL_CHINESE
					: code.equals("zh-rCN") ? Locale.SIMPLIFIED_CHINESE : new Locale(code);
			Locale.setDefault(locale);
			Configuration config = context.getResources().getConfiguration();
			config.locale = locale;
			context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
		}
	}

	/**
	 * A lock row: with no recovery answer yet it is set first; a saved PIN is checked on the PIN
	 * entry; else the device credential (if any) lets the user set a PIN.
	 */
	public static void openLock(final Launcher launcher) {
		if (!launcher.preferences.getBoolean(R.string.pref_key__is_app_lock_done, false)) {
			openFragment(launcher, new PasswordRecoveryFragment());
			return;
		}
		final boolean pinSaved = !launcher.preferences.getString(R.string.pref_key__saved_password, "").isEmpty();
		launcher.lockedAction = new Runnable() {
			@Override
			public void run() {
				PinEntryFragment pinEntry = new PinEntryFragment();
				pinEntry.checkSaved = pinSaved;
				openFragment(launcher, pinEntry);
			}
		};
		if (pinSaved) {
			new LauncherActionClickListener(launcher).onClick(null);
		} else {
			new ScreenLockClickListener(launcher).onClick(null);
		}
	}

	/** Moves the main pager on by one page. */
	public static void navigateForward(Context context) {
		AppCache.currentState.pager.setCurrentItem(AppCache.currentState.pager.getCurrentItem() + 1);
	}
}
