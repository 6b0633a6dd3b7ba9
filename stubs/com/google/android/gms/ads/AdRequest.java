package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's ad request (see InterstitialAd): it carries nothing, and its
 * builder drops the test device ids it is given; no ad service is reached.
 */
public class AdRequest {

	public static class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
