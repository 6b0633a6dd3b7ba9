package ads;

import com.google.android.gms.ads.AdError;

/**
 * Stand-in for the ad service's full-screen ad callback: the events of showing a full-screen
 * ad. The stand-in ads never load or show, so the service never calls these; they do nothing
 * unless overridden.
 */
public class AdDisplayCallback {

	public void onAdDismissed() {
	}

	public void onAdFailedToShow(AdError adError) {
	}

	public void onAdShown() {
	}
}
