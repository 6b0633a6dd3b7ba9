package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this type of SDK 36 in its methods, and SDK
 * 35 lacks it, so WallpaperManager fails to load in tests without it. Nothing calls it on SDK 35.
 */
public class WallpaperDescription {
}
