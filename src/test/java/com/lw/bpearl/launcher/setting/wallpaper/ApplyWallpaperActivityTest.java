/*
 * Drives ApplyWallpaperActivity from outside: reaching it from the launcher's settings list and
 * long-press menu, applying a wallpaper, the already-applied message and the count of ad visits.
 * The activity reads the extras heading, wallpaperNumber and isWallpaperLocked. The tests read its
 * results straight from the com.lw.bpearl.launcher preferences file, the static
 * LauncherSettings.wallpaperChanged flag and the shadow WallpaperManager. Views are found by their
 * shown text, and a click goes to the nearest ancestor that has a listener.
 */
package com.lw.bpearl.launcher.setting.wallpaper;

import static com.lw.bpearl.launcher.TestApps.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.launcher.pages.LauncherHomePage;
import app.launcher.pages.SettingsClickListener;
import app.overlay.SettingsFragment;

import com.lw.bpearl.launcher.Launcher;
import com.lw.bpearl.launcher.TestApps;
import com.lw.bpearl.launcher.utils.LauncherSettings;
import com.lw.bpearl.launcher.utils.LauncherUtils;
import com.lw.bpearl.launcher.utils.WallpaperFrameView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApplyWallpaperActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		prefs = context.getSharedPreferences("com.lw.bpearl.launcher", Context.MODE_PRIVATE);
		// The flag is static, so it is cleared before each test; that way a true value can only
		// come from an apply in this test.
		LauncherSettings.wallpaperChanged = false;
		// The apply task then runs on the test's thread; it still waits its 3 s.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		// Puts the normal AsyncTask executor back for later tests.
		ShadowPausedAsyncTask.reset();
	}

	@Test
	public void settingsRowOpensPreviewAndApplySetsSystemWallpaper() {
		TestApps.install(20);
		Launcher launcher = TestApps.start().get();
		find(LauncherHomePage.cardContainer, SettingsClickListener.class).performClick();
		TestApps.settle();
		SettingsFragment settings = (SettingsFragment) launcher.topScreen();
		int position = 0;
		// Finds the adapter position of the row tagged WALLPAPER.
		while (!"WALLPAPER".equals(settings.items.get(position).tag)) {
			position++;
		}
		RecyclerView list = (RecyclerView) find(settings.getView(), RecyclerView.class);
		// Scrolling and settling bind the row's view holder, because
		// findViewHolderForAdapterPosition returns null for a position that is not laid out.
		list.scrollToPosition(position);
		TestApps.settle();
		list.findViewHolderForAdapterPosition(position).itemView.performClick();
		Intent started = shadowOf(launcher).getNextStartedActivity();
		// The long-press menu's entry opens the same screen.
		Launcher.onHomeLongClick();
		launcher.wallpaperLabel.performClick();
		// filterEquals compares action, data, type, component and categories but not extras, so
		// both entries start the same screen.
		assertTrue(started.filterEquals(shadowOf(launcher).getNextStartedActivity()));

		ApplyWallpaperActivity activity = Robolectric.buildActivity(ApplyWallpaperActivity.class, started).setup().get();
		View root = activity.findViewById(android.R.id.content);
		assertTrue(texts(root).contains("Wallpaper"));
		assertTrue(texts(root).contains("Wallpaper 1"));
		View preview = find(root, WallpaperFrameView.class);
		// The preview is 55% of the screen width in whole pixels; for example, 1080 px gives 594.
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels * 55 / 100,
				preview.getLayoutParams().width);

		clickText(root, "Apply");
		// The apply task runs on this thread through the executor set in setUp; idling then runs
		// what is queued on the main looper before the results are read.
		ShadowLooper.idleMainLooper();

		// The default of 4 differs from the expected 1, so the check fails unless the apply stored
		// the number.
		assertEquals(1, prefs.getInt("WALLPAPER_NUMBER", 4));
		assertTrue(LauncherSettings.wallpaperChanged);
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertNotNull(wallpaper);
		// The system wallpaper is taller than the display by exactly the navigation bar height.
		assertEquals(activity.getResources().getDisplayMetrics().heightPixels, wallpaper.getHeight()
				- LauncherUtils.getNavigationBarHeight(context));
		List<String> shown = texts(root);
		assertTrue(shown.contains("Wallpaper applied"));
		assertTrue(shown.contains("Applied"));
		// Once applied, the Apply label is replaced by Applied.
		assertFalse(shown.contains("Apply"));

		clickText(root, "OK");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void storedNumberSaysAlreadyAppliedAndSetsNothing() {
		prefs.edit().putInt("WALLPAPER_NUMBER", 3).apply();
		ApplyWallpaperActivity activity = open(3, null);
		View root = activity.findViewById(android.R.id.content);
		// A stored number equal to the opened one shows Applied from the start.
		assertTrue(texts(root).contains("Applied"));

		clickText(root, "Applied");
		assertTrue(texts(root).contains("This wallpaper is already applied"));
		// Tapping Applied only shows the message; no bitmap reaches WallpaperManager.
		assertNull(shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM));

		// Back closes the message and stays, since no wallpaper was applied.
		activity.onBackPressed();
		assertFalse(texts(root).contains("This wallpaper is already applied"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void okCountsAdVisitsUntilFourAndThenNeverShowsAnAd() {
		prefs.edit().putInt("WALLPAPER_NUMBER", 1).putBoolean("SHOW_ADDS", true)
				.putInt("SHOW_ADS_OTH_ACT_VISI", 3).apply();
		confirmAlreadyApplied(null);
		// One OK on the already-applied message, with ads on, raises the stored visits from 3 to
		// 4.
		assertEquals(4, prefs.getInt("SHOW_ADS_OTH_ACT_VISI", -1));

		// At four the stand-in ad never loads, so nothing shows and the count stays for next time.
		confirmAlreadyApplied(null);
		assertEquals(4, prefs.getInt("SHOW_ADS_OTH_ACT_VISI", -1));

		// A locked wallpaper reads no stored visits: it counts from 0.
		confirmAlreadyApplied("YES");
		assertEquals(1, prefs.getInt("SHOW_ADS_OTH_ACT_VISI", -1));
	}

	/**
	 * Opens wallpaper 1, which the caller has stored as applied, confirms the message and expects
	 * the screen to close.
	 */
	private void confirmAlreadyApplied(String locked) {
		ApplyWallpaperActivity activity = open(1, locked);
		View root = activity.findViewById(android.R.id.content);
		clickText(root, "Applied");
		clickText(root, "OK");
		assertTrue(activity.isFinishing());
	}

	private ApplyWallpaperActivity open(int number, String locked) {
		Intent intent = new Intent(context, ApplyWallpaperActivity.class)
				.putExtra("heading", "Wallpaper").putExtra("wallpaperNumber", number)
				.putExtra("isWallpaperLocked", locked);
		return Robolectric.buildActivity(ApplyWallpaperActivity.class, intent).setup().get();
	}

	/**
	 * Clicks the first matching TextView in depth-first order, climbing to the first ancestor with
	 * a click listener because the label itself may have none. The test fails when no text
	 * matches.
	 */
	private static void clickText(View root, String text) {
		for (View view : all(root)) {
			if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
				View target = view;
				while (!target.hasOnClickListeners()) {
					target = (View) target.getParent();
				}
				target.performClick();
				return;
			}
		}
		throw new AssertionError("no " + text);
	}

	private static List<String> texts(View root) {
		List<String> texts = new ArrayList<>();
		for (View view : all(root)) {
			// isShown is false when the view or any ancestor is not visible, so the list holds
			// only the text currently on screen.
			if (view instanceof TextView && view.isShown()) {
				texts.add(((TextView) view).getText().toString());
			}
		}
		return texts;
	}

	/**
	 * Returns a pre-order list of the view and all its descendants, root first.
	 */
	private static List<View> all(View view) {
		List<View> views = new ArrayList<>();
		views.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				views.addAll(all(((ViewGroup) view).getChildAt(i)));
			}
		}
		return views;
	}
}
