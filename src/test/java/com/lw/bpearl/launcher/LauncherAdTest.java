/*
 * Checks that the Launcher's loadedAd field follows the show-ads preference and the
 * LauncherAdListener callbacks. adsOff turns the preference back off after each test.
 */
package com.lw.bpearl.launcher;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import app.data.Preferences;

import com.google.android.gms.ads.AdError;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherAdTest {

	@After
	public void adsOff() {
		Preferences.instance.putBoolean(R.string.pref_key__show_ads_key, false);
	}

	@Test
	public void noAdIsHeldUnlessTheSettingsAllowAds() {
		TestApps.install(20);
		// With the preference never set, the started launcher holds no ad.
		assertNull(TestApps.start().get().loadedAd);
	}

	@Test
	public void adCallbacksDropTheAdAndAskForTheNextOneAfterClosing() {
		Preferences.instance.putBoolean(R.string.pref_key__show_ads_key, true);
		TestApps.install(20);
		Launcher launcher = TestApps.start().get();
		assertNotNull(launcher.loadedAd);

		// The listener reaches the launcher through a LauncherHost. Showing the ad drops it,
		// closing it asks for the next one so an ad is held again, and a failed show drops it.
		LauncherAdListener listener = new LauncherAdListener(new LauncherHost(launcher));
		listener.onAdShown();
		assertNull(launcher.loadedAd);
		listener.onAdDismissed();
		assertNotNull(launcher.loadedAd);
		listener.onAdFailedToShow(new AdError());
		assertNull(launcher.loadedAd);
	}
}
