package com.lw.bpearl.launcher.utils;

import android.widget.RelativeLayout;

/**
 * Keys and defaults of the weather and wallpaper screens.
 */
public class LauncherSettings {

	// The weather keys are the ones Preferences reads for the home's weather widget, so the
	// widget shows what the weather screen fetched.
	public static final String cityNameKey = "TEMP_CITY";
	public static final String weatherMainKey = "TEMP_CONDITION";
	public static final String tempKey = "TEMP_CURRENT";
	public static final String minTempKey = "TEMP_MIN";
	public static final String maxTempKey = "TEMP_MAX";
	public static final String unitKey = "TEMP_UNIT";
	public static final String lastRefreshKey = "LAST_REFRESH_TIME";
	public static final String lastUpdatedKey = "LAST_UPDATED_TIME";
	public static final String cacheValidKey = "IS_WEATHER_CACHE_VALID";
	/** The dark mode setting's key. */
	public static final String nightModeKey = "DARK_MODE";
	/** Address of the weather service. */
	public static final String weatherServiceKey = "WEATHER_SERVICE";

	public static final String defaultCity = "New York";
	public static final String defaultWeather = "Clear";
	public static final int defaultTemp = 7;
	public static final int defaultMin = 5;
	public static final int defaultMax = 10;
	public static final String defaultUnit = "C";
	public static final String defaultRefresh = "01-01-2019 10:10:40 AM";
	public static final String defaultWeatherService = "http://api.openweathermap.org";
	public static String apiKey = "";

	/** The weather screen's dialog overlay, set when the screen is built. */
	public static RelativeLayout dialogLayout;
	public static boolean needsRefresh;
	public static boolean wallpaperChanged;
}
