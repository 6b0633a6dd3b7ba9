/*
 * Robolectric tests for the language screen. Each test reaches a LanguageFragment, picks a
 * language by tapping its list row, and then checks three things: the stored preferences, the
 * default and resource locales, and what the launcher redraws. One path goes through the settings
 * list with the boost-screen test's helpers, and openLanguageScreen opens the fragment straight
 * over a started launcher. Preferences are wiped before each test and the JVM default locale is
 * put back after it, since every pick changes both.
 */
package app.language;

import static com.lw.bpearl.launcher.TestApps.find;
import static app.ralnotor.RalnoTorFragmentTest.startAndOpenSettings;
import static app.ralnotor.RalnoTorFragmentTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lw.bpearl.launcher.Launcher;
import com.lw.bpearl.launcher.R;
import com.lw.bpearl.launcher.TestApps;

import app.data.AppCache;
import app.data.AppUtils;
import app.data.Preferences;
import app.data.WidgetState;

import ui.callback.ThemeListener;

import java.util.ArrayList;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LanguageFragmentTest {

	/**
	 * This is captured when the test instance is built, before any pick, so restoreLocale can put
	 * back the JVM-wide default that each pick replaces.
	 */
	private final Locale before = Locale.getDefault();
	private final Preferences prefs = Preferences.instance;

	@Before
	public void clearPrefs() {
		// commit runs synchronously, unlike apply, so the wipe is done before the test body reads
		// any language key.
		prefs.getPreferences().edit().clear().commit();
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(before);
	}

	/** Taps the list row of the language with this code. */
	private static void pick(LanguageFragment fragment, String code) {
		// This is a linear search by code. The code must be in the list, because nothing stops
		// position from running past its end. The list index is also the row index, so the third
		// language is clicked at position 2.
		int position = 0;
		while (!code.equals(fragment.languages.get(position).code)) {
			position++;
		}
		ListView list = (ListView) find(fragment.getView(), ListView.class);
		// A null view is enough to fire the list's item listener, and the position doubles as the
		// row id.
		list.performItemClick(null, position, position);
		TestApps.settle();
	}

	private static LanguageFragment openLanguageScreen(Launcher launcher) {
		AppUtils.openFragment(launcher, new LanguageFragment());
		TestApps.settle();
		// topScreen is read only after settle, once the fragment added by openFragment has been
		// put on top.
		return (LanguageFragment) launcher.topScreen();
	}

	@Test
	public void pickingALanguageStoresItSwitchesTheLocaleAndReloads() {
		Launcher launcher = startAndOpenSettings();
		tapRow(launcher, "LANGUAGE");
		LanguageFragment fragment = (LanguageFragment) launcher.topScreen();
		// The old home state is kept so the test can show that the pick replaces it instead of
		// updating it in place.
		WidgetState home = AppCache.currentState;

		pick(fragment, "fr");

		// The pick stores the code, a display name in the language itself plus English, and a
		// changed flag.
		assertEquals("fr", prefs.getString(R.string.pref_key__language_code, null));
		assertEquals("français (French)", prefs.getString(R.string.pref_key__language_name, null));
		assertTrue(prefs.getBoolean(R.string.pref_key__is_language_changed, false));
		assertEquals(new Locale("fr"), Locale.getDefault());
		// Both the JVM default and the launcher's resource configuration must switch to the picked
		// locale.
		assertEquals(new Locale("fr"), launcher.getResources().getConfiguration().locale);
		assertEquals("Language set", ShadowToast.getTextOfLatestToast());
		// Reloaded: the home is built anew and no screen covers it.
		assertNotSame(home, AppCache.currentState);
		assertEquals(View.VISIBLE, AppCache.currentState.pager.getVisibility());
		assertNull(launcher.topScreen());
	}

	@Test
	public void chineseCodesTakeLocalesConstants() {
		// zh-rCN and zh-rTW are resource-folder style codes. The asserts show they map to the
		// Locale constants, not to new Locale(code).
		TestApps.install(20);
		Launcher launcher = TestApps.start().get();

		pick(openLanguageScreen(launcher), "zh-rCN");
		assertEquals(Locale.SIMPLIFIED_CHINESE, Locale.getDefault());
		// The screen is opened again because a pick reloads the home and leaves no screen on top,
		// as the first test shows.
		pick(openLanguageScreen(launcher), "zh-rTW");
		assertEquals(Locale.TRADITIONAL_CHINESE, Locale.getDefault());
		assertEquals(Locale.TRADITIONAL_CHINESE, launcher.getResources().getConfiguration().locale);
	}

	@Test
	public void relabelsTheViewsThatExistAndSkipsTheMissingOnes() {
		TestApps.install(20);
		Launcher launcher = TestApps.start().get();
		// This is a one-element array so the anonymous listener can count into it.
		final int[] themeChanges = {0};
		// The font list is replaced by a single counting listener, so the one pick must notify it
		// exactly once.
		Launcher.dataLoader.fontList = new ArrayList<>();
		Launcher.dataLoader.fontList.add(new ThemeListener() {
			@Override
			public void onThemeChanged() {
				themeChanges[0]++;
			}

			@Override
			public void onLayoutChanged() {
			}

			@Override
			public void onFontChosen(String name, int size, Typeface typeface) {
			}

			@Override
			public void onTextChanged(String text) {
			}
		});
		TextView settingsLabel = launcher.settingsLabel;
		// The label is given a stale text so the assert below proves it was rewritten in the new
		// language.
		settingsLabel.setText("stale");
		// These views are nulled so the pick has to relabel what exists and skip what is absent
		// without failing.
		launcher.themeColorLabel = null;
		launcher.wallpaperLabel = null;
		launcher.musicController = null;
		Launcher.dataLoader.clockView = null;
		Launcher.dataLoader.dateView = null;
		Launcher.dataLoader.callback = null;

		pick(openLanguageScreen(launcher), "de");

		assertEquals(launcher.getString(R.string.settings), settingsLabel.getText().toString());
		assertEquals(1, themeChanges[0]);
		assertEquals(new Locale("de"), Locale.getDefault());
	}
}
