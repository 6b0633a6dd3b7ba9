// Stand-in for the ad service's size helper: an adaptive banner size is the width and height
// asked for.
package com.google.android.gms.internal.ads;

import android.content.Context;

import app.ads.BannerSize;

public class zzcgm {

    public static BannerSize zzh(Context context, int width, int height, int orientation) {
        return new BannerSize(width, height);
    }
}
