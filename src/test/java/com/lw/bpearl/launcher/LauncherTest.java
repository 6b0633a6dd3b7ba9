package com.lw.bpearl.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.data.AppCache;
import app.launcher.pages.LauncherHomePage;
import app.weather.FolderIconView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void startShowsTheHomeWithTheInstalledApps() {
		TestApps.install(20);
		Launcher launcher = TestApps.start().get();

		assertEquals(Launcher.HOME_PAGE, AppCache.currentState.pager.getCurrentItem());
		assertEquals(20, AppCache.apps.size());
		// Dock cards 0-1, page one 3-10, page two 11-18.
		assertEquals(18, Launcher.dataLoader.viewList.size());
		assertNotNull(Launcher.dataLoader.iconPack);
		assertNotNull(Launcher.dataLoader.themeData);
		View dockCard = LauncherHomePage.cardContainer.getChildAt(0);
		assertEquals("com.example.app00", dockCard.getTag(R.string.TAG_APP_PACKAGE_NAME));
		assertTrue(((FolderIconView) dockCard).isReady());
	}
}
