package com.lw.bpearl.launcher.utils;

/**
 * Helpers of the weather and wallpaper screens.
 */
public class LauncherUtils {

	// --- issue 8 (weather) ---

	// --- issue 9 (wallpaper) ---
}
