/*
 * Starts the Launcher under Robolectric with 20 installed test apps and checks the state it leaves
 * in static holders: the pager, AppCache, the data loader and the home page containers. restore
 * wipes every stored preference and puts back the JVM default locale after each test, so a
 * language or setting from one test does not reach the next.
 */
package com.lw.bpearl.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.data.AppCache;
import app.data.Preferences;
import app.launcher.pages.LauncherHomePage;
import app.weather.DateView;
import app.weather.FolderIconView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	/**
	 * Read when the test object is built, before any test body can change the locale.
	 */
	private final Locale before = Locale.getDefault();

	@After
	public void restore() {
		Preferences.instance.getPreferences().edit().clear().commit();
		Locale.setDefault(before);
	}

	@Test
	public void startShowsTheHomeWithTheInstalledApps() {
		TestApps.install(20);
		Launcher launcher = TestApps.start().get();

		assertEquals(Launcher.HOME_PAGE, AppCache.currentState.pager.getCurrentItem());
		assertEquals(20, AppCache.apps.size());
		// Dock cards 0-1, page one 3-10, page two 11-18.
		assertEquals(18, Launcher.dataLoader.viewList.size());
		assertNotNull(Launcher.dataLoader.clockView);
		assertNotNull(Launcher.dataLoader.dateView);
		View dockCard = LauncherHomePage.cardContainer.getChildAt(0);
		assertEquals("com.example.app00", dockCard.getTag(R.string.TAG_APP_PACKAGE_NAME));
		// The first dock card carries the first installed package, com.example.app00, and has
		// finished loading.
		assertTrue(((FolderIconView) dockCard).isReady());
	}

	/**
	 * Counts only direct children that are FolderIconView, so headers and nested views on a page
	 * are left out.
	 */
	static int cards(ViewGroup page) {
		int cards = 0;
		for (int i = 0; i < page.getChildCount(); i++) {
			cards += page.getChildAt(i) instanceof FolderIconView ? 1 : 0;
		}
		return cards;
	}

	@Test
	public void aHomeBuiltAgainHasTheCardsOfBothPages() {
		TestApps.install(20);
		Launcher launcher = TestApps.start().get();
		// reload builds the home again and its loads finish later, so settle must run before the
		// pages are counted; the list staying at 18 shows that a rebuild adds no duplicate views.
		launcher.reload();
		TestApps.settle();

		assertEquals(8, cards(LauncherHomePage.AppsFirstPageFragment.pageContainer));
		assertEquals(8, cards(LauncherHomePage.AppsSecondPageFragment.pageContainer));
		assertEquals(18, Launcher.dataLoader.viewList.size());
	}

	@Test
	public void theStoredLanguageAppliesAtStart() {
		Preferences.instance.putString(R.string.pref_key__language_code, "it");
		TestApps.install(20);
		Launcher launcher = TestApps.start().get();

		assertEquals("it", launcher.getResources().getConfiguration().locale.getLanguage());
		// Formatting today's weekday in Italian makes the check depend on the stored language
		// rather than the JVM default locale.
		String weekday = new SimpleDateFormat("EEEE", Locale.ITALIAN).format(new Date());
		assertEquals(weekday, ((DateView) Launcher.dataLoader.dateView).weekdayText);
	}

	@Test
	public void homeBringsTheHomePageWhenNoScreenIsOnTop() {
		TestApps.install(20);
		ActivityController<Launcher> controller = TestApps.start();
		// Moves to page 3 without animation, then sends the intent the Home key delivers; with no
		// screen on top, the pager goes back to HOME_PAGE.
		AppCache.currentState.pager.setCurrentItem(3, false);
		controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));

		assertEquals(Launcher.HOME_PAGE, AppCache.currentState.pager.getCurrentItem());
	}
}
