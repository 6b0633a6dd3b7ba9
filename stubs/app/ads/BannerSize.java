// Stand-in for the ad service's banner size: a width and height in dp, nothing more.
package app.ads;

import android.content.Context;

public class BannerSize {

    public static final BannerSize STANDARD = new BannerSize(320, 50);

    public final int width;
    public final int height;
    public boolean adaptive;

    public BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An anchored adaptive banner: the width asked for and the standard height. */
    public static BannerSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new BannerSize(width, STANDARD.height);
    }
}
