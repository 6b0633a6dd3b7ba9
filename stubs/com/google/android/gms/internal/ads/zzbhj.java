// Stand-in for the ad service's built banner request: it holds the builder it came from.
package com.google.android.gms.internal.ads;

public class zzbhj {

    public final zzbhi builder;

    public zzbhj(zzbhi builder, Object extras) {
        this.builder = builder;
    }
}
