// Stand-in for the ad service's request builder: it keeps the test device ids it is given; no ad
// service is reached.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

public class zzbhi {

    public final List<String> testDevices = new ArrayList<>();

    /** Adds a test device id. */
    public void zzw(String deviceId) {
        testDevices.add(deviceId);
    }
}
