// Stand-in for the ad service's banner view: the real service can't be had here. It takes the
// unit id, size and request the settings screen hands it, and never loads or shows an ad, so it
// stays empty and takes no room.
package app.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;

public class BannerView extends FrameLayout {

    public String adUnitId;
    public BannerSize adSize;

    public BannerView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(BannerSize adSize) {
        this.adSize = adSize;
    }

    /** Takes a banner request and drops it: no ad is ever fetched. */
    public void loadAd(AdRequest request) {
    }
}
