/*
 * Relays ad display callbacks to host.launcher: a dismissal calls onAdClosed, while a failed or
 * completed show sets launcher.loadedAd to null, and each event is logged under the tag Checkads.
 */
package com.lw.bpearl.launcher;

import ads.AdDisplayCallback;

import android.util.Log;

public class LauncherAdListener extends AdDisplayCallback {

    public final LauncherHost host;

    public LauncherAdListener(LauncherHost host){
        super();
        this.host = host;
    }

    @Override
    public void onAdDismissed() {
        Log.d("Checkads", "The ad was dismissed.");
        host.launcher.onAdClosed();
    }

    @Override
    public void onAdFailedToShow(com.google.android.gms.ads.AdError adError){
            // Called when ad fails to show.
        Log.d("Checkads", "The ad failed to show.");
         host.launcher.loadedAd = null;
        }

    @Override
    public void onAdShown(){
        host.launcher.loadedAd = null;
        Log.d("Checkads", "The ad was shown.");
        }
}
