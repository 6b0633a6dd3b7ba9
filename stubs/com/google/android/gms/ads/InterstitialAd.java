package com.google.android.gms.ads;

import android.content.Context;

import ads.AdDisplayCallback;

/**
 * Stand-in for the ad service's full-screen (interstitial) ad, which can't be had here: it
 * loads nothing, is never loaded and never shows an ad.
 */
public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/** The stand-in never shows the ad, so the callback is never called. */
	public void setAdDisplayCallback(AdDisplayCallback callback) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
