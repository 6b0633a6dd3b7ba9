/*
 * Typed getters and setters over a named preference store, one method per setting. Each method
 * passes a string-resource key and, for reads, the default returned when the key is unset. A
 * single shared instance is built when the class loads. The settings cover icons, wallpaper,
 * fonts, theme colors, weather readings, six days of highs and lows, music playback, ads and setup
 * flags.
 */
package app.data;

import android.content.Context;
import android.graphics.Typeface;

import com.lw.bpearl.launcher.R;
import com.lw.bpearl.launcher.utils.MyApplication;

public class Preferences extends PreferenceStore {

	/**
	 * Built from MyApplication.context when this class is first used, so that context must already
	 * be set by then.
	 */
	public static final Preferences instance = new Preferences(MyApplication.context);

	public Preferences(Context context) {
		super(context, "com.lw.bpearl.launcher");
	}

	public int getIconShapeNumber() {
		// Number settings read 0 when unset here; the keyboard number defaults to 1, the pager
		// animation to 9 and the wallpaper number to 4.
		return getInt(R.string.pref_key__icon_shape_number, 0);
	}

	public void setWallpaperColorIndex(int wallpaperColorIndex) {
		putInt(R.string.pref_key__wallpaper_color_index, wallpaperColorIndex);
	}

	public boolean isHiddenAppLockDone() {
		return getBoolean(R.string.pref_key__is_hidden_app_lock_done, false);
	}

	public void setWallpaperNumber(int wallpaperNumber) {
		putInt(R.string.pref_key__wallpaper_number, wallpaperNumber);
	}

	public boolean isRepeatOn() {
		return getBoolean(R.string.pref_key__is_repeat_on, false);
	}

	public boolean isShuffleOn() {
		return getBoolean(R.string.pref_key__is_shuffle_on, false);
	}

	public boolean isTermConditionDialogOpen() {
		// Defaults to true; the only other boolean flag here that defaults to true is isDarkMode.
		return getBoolean(R.string.pref_key__is_term_condition_dialog_open, true);
	}

	public int getKeyboardNumber() {
		return getInt(R.string.pref_key__keyboard_number, 1);
	}

	public String getLastRefreshTime() {
		return getString(R.string.pref_key__last_refresh_time, "01-01-2019 10:10:40 AM");
	}

	public int getPagerAnimationNumber() {
		return getInt(R.string.pref_key__pager_animation_number, 9);
	}

	public String getRecentApps() {
		// Returns null when no recent apps were saved, so callers must handle null.
		return getString(R.string.pref_key__recent_apps, null);
	}

	public String getSelectedAppListType() {
		return getString(R.string.pref_key__selected_app_list_type, "GRID_TYPE");
	}

	public boolean isShowAdsKey() {
		// Both ads flags read false when unset.
		return getBoolean(R.string.pref_key__show_ads_key, false);
	}

	public boolean isShowTestAds() {
		return getBoolean(R.string.pref_key__show_test_ads, false);
	}

	public String getTempCity() {
		// Until values are stored, the weather getters return fixed sample readings: a city,
		// "Clear", current 7, max 10, min 5 and unit "C".
		return getString(R.string.pref_key__temp_city, "New York");
	}

	public String getTempCondition() {
		return getString(R.string.pref_key__temp_condition, "Clear");
	}

	public int getTempCurrent() {
		return getInt(R.string.pref_key__temp_current, 7);
	}

	public int getTempMax() {
		return getInt(R.string.pref_key__temp_max, 10);
	}

	public int getTempMin() {
		return getInt(R.string.pref_key__temp_min, 5);
	}

	public String getTempUnit() {
		return getString(R.string.pref_key__temp_unit, "C");
	}

	public String getThemeColor() {
		// Color values are six hex digits with no leading '#', the form PositiveClickListener
		// produces with hex.substring(1).
		return getString(R.string.pref_key__theme_color, "00FF00");
	}

	/**
	 * Resolves the font asset path in two steps: the typeface key if it is set, otherwise the font
	 * name, which itself defaults to the bundled Alata font path. It reads SharedPreferences
	 * directly with the resolved key string because the fallback is a runtime value.
	 * Typeface.createFromAsset throws if that asset does not exist.
	 */
	public Typeface getTypeface() {
		String fontName = getFontName();
		String fontPath = getPreferences().getString(context.getString(R.string.pref_key__typeface), fontName);
		return Typeface.createFromAsset(context.getAssets(), fontPath);
	}

	public int getWallpaperNumber() {
		return getInt(R.string.pref_key__wallpaper_number, 4);
	}

	public void setAdsCountValue(int counter) {
		putInt(R.string.pref_key__ads_count_value_key, counter);
	}

	public void setKeyboardNumber(int keyboardNumber) {
		putInt(R.string.pref_key__keyboard_number, keyboardNumber);
	}

	public void setAppRaterTargetIndex(int value) {
		putInt(R.string.pref_key__app_rater_target_index, value);
	}

	public void setCanShowAds(boolean bln) {
		putBoolean(R.string.pref_key__can_show_ads, bln);
	}

	public void setDarkMode(boolean bln) {
		putBoolean(R.string.pref_key__dark_mode, bln);
	}

	public void setDay1Max(int day1Max) {
		putInt(R.string.pref_key__day1_max, day1Max);
	}

	public void setDay1Min(int day1Min) {
		putInt(R.string.pref_key__day1_min, day1Min);
	}

	public void setDay2Max(int day2Max) {
		putInt(R.string.pref_key__day2_max, day2Max);
	}

	public void setDay2Min(int day2Min) {
		putInt(R.string.pref_key__day2_min, day2Min);
	}

	public void setDay3Max(int day3Max) {
		putInt(R.string.pref_key__day3_max, day3Max);
	}

	public void setDay3Min(int day3Min) {
		putInt(R.string.pref_key__day3_min, day3Min);
	}

	public void setDay4Max(int day4Max) {
		putInt(R.string.pref_key__day4_max, day4Max);
	}

	/**
	 * Defaults to true, so dark mode is on until setDarkMode(false) is stored.
	 */
	public boolean isDarkMode() {
		return getBoolean(R.string.pref_key__dark_mode, true);
	}

	public void setDay4Min(int day4Min) {
		putInt(R.string.pref_key__day4_min, day4Min);
	}

	public int getDay1Max() {
		// Each day's max and min fall back to AppUtils.defaultMax(7) and defaultMin(7), the same
		// for days 1 to 6, so every unset day reads the same pair.
		return getInt(R.string.pref_key__day1_max, AppUtils.defaultMax(7));
	}

	public void setDay5Max(int day5Max) {
		putInt(R.string.pref_key__day5_max, day5Max);
	}

	public int getDay1Min() {
		return getInt(R.string.pref_key__day1_min, AppUtils.defaultMin(7));
	}

	public void setDay5Min(int day5Min) {
		putInt(R.string.pref_key__day5_min, day5Min);
	}

	public int getDay2Max() {
		return getInt(R.string.pref_key__day2_max, AppUtils.defaultMax(7));
	}

	public void setDay6Max(int day6Max) {
		putInt(R.string.pref_key__day6_max, day6Max);
	}

	public int getDay2Min() {
		return getInt(R.string.pref_key__day2_min, AppUtils.defaultMin(7));
	}

	public void setDay6Min(int day6Min) {
		putInt(R.string.pref_key__day6_min, day6Min);
	}

	public int getDay3Max() {
		return getInt(R.string.pref_key__day3_max, AppUtils.defaultMax(7));
	}

	public void setIconPackName(String iconPackName) {
		putString(R.string.pref_key__icon_pack_name, iconPackName);
	}

	public int getDay3Min() {
		return getInt(R.string.pref_key__day3_min, AppUtils.defaultMin(7));
	}

	/**
	 * This flag, like the ads counter, rater index, saved password, song index, temp song and
	 * artist, wallpaper color index and change flags, is only written here; no getter in this
	 * class reads it.
	 */
	public void setDarkModeChanged(boolean bln) {
		putBoolean(R.string.pref_key__is_dark_mode_changed, bln);
	}

	public int getDay4Max() {
		return getInt(R.string.pref_key__day4_max, AppUtils.defaultMax(7));
	}

	public void setHiddenAppLockDone(boolean bln) {
		putBoolean(R.string.pref_key__is_hidden_app_lock_done, bln);
	}

	public int getDay4Min() {
		return getInt(R.string.pref_key__day4_min, AppUtils.defaultMin(7));
	}

	public void setPackageRemoved(boolean bln) {
		putBoolean(R.string.pref_key__is_package_removed, bln);
	}

	public int getDay5Max() {
		return getInt(R.string.pref_key__day5_max, AppUtils.defaultMax(7));
	}

	public void setPasswordChanged(boolean bln) {
		putBoolean(R.string.pref_key__is_password_changed, bln);
	}

	public int getDay5Min() {
		return getInt(R.string.pref_key__day5_min, AppUtils.defaultMin(7));
	}

	public void setPlaySongCompleted(Boolean bln) {
		putBoolean(R.string.pref_key__is_play_song_completed, bln);
	}

	public int getDay6Max() {
		return getInt(R.string.pref_key__day6_max, AppUtils.defaultMax(7));
	}

	public void setRepeatOn(Boolean bln) {
		putBoolean(R.string.pref_key__is_repeat_on, bln);
	}

	public int getDay6Min() {
		return getInt(R.string.pref_key__day6_min, AppUtils.defaultMin(7));
	}

	public void setShuffleOn(Boolean bln) {
		putBoolean(R.string.pref_key__is_shuffle_on, bln);
	}

	public String getFontName() {
		return getString(R.string.pref_key__font_name, "fonts/Alata-Regular.ttf");
	}

	public void setLastRefreshTime(String time) {
		putString(R.string.pref_key__last_refresh_time, time);
	}

	public int getFontSize() {
		return getInt(R.string.pref_key__font_size, 0);
	}

	public void setRecentApps(String recentApps) {
		putString(R.string.pref_key__recent_apps, recentApps);
	}

	public int getIconBaseHeightPer() {
		// Both icon base sizes read 100 when unset.
		return getInt(R.string.pref_key__icon_base_height_per, 100);
	}

	public void setSavedPassword(String pwd) {
		putString(R.string.pref_key__saved_password, pwd);
	}

	public int getIconBaseWidthPer() {
		return getInt(R.string.pref_key__icon_base_width_per, 100);
	}

	public void setSongIndex(int index) {
		putInt(R.string.pref_key__song_index, index);
	}

	public String getIconPackName() {
		// When unset, reads as this launcher's own package name.
		return getString(R.string.pref_key__icon_pack_name, "com.lw.bpearl.launcher");
	}

	public void setTempArtistName(String tempArtist) {
		putString(R.string.pref_key__temp_artist_name, tempArtist);
	}

	public String getIconShapeColor() {
		return getString(R.string.pref_key__icon_shape_color, "FF0000");
	}

	public void setTempSongName(String tempSong) {
		putString(R.string.pref_key__temp_song_name, tempSong);
	}

	public void setSetupComplete(boolean bln) {
		putBoolean(R.string.pref_key__is_first_time_initialize, bln);
	}
}
