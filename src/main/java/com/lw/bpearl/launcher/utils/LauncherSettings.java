package com.lw.bpearl.launcher.utils;

/**
 * Keys and defaults of the weather and wallpaper screens.
 */
public class LauncherSettings {

	// --- issue 8 (weather) ---

	// --- issue 9 (wallpaper) ---
}
