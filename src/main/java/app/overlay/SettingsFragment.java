/*
 * Builds the launcher's settings screen entirely in code. createView first runs loadConfig to take
 * the host context, screen width, preferences and a dark or light palette, then fills items with
 * the rows that a SettingsAdapter shows in a RecyclerView. It checks whether this app is the
 * current home app: if so, a banner ad strip may be pinned to the bottom; if not, an animated
 * prompt to become the default is placed above the list. A static full-screen dim overlay, hidden
 * at first, sits on top; handleBack hides it before closing settings and refreshes the launcher if
 * dark mode changed meanwhile.
 */
package app.overlay;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.BannerSize;
import app.ads.BannerView;
import base.BaseFragment;
import app.data.AppCache;
import app.data.AppUtils;
import app.data.Preferences;
import app.data.ResourceLoader;
import app.layout.ViewSizer;
import app.settings.SettingItem;
import app.settings.SettingsAdapter;
import app.text.TextSetter;

import com.google.android.gms.ads.AdRequest;
import com.lw.bpearl.launcher.Launcher;
import com.lw.bpearl.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends BaseFragment {
    /**
     * screenWidth sets every size on this screen: header height is width/8, icon size width/15,
     * and prompt padding width/6, cut to width/36 when the prompt is shown.
     */
    public int screenWidth, fontSize;
    /**
     * Six-digit hex strings without '#', which is prepended before Color.parseColor; loadConfig
     * picks them from the dark-mode flag.
     */
    public String textColor, backgroundColor, iconColor, dividerColor;
    /**
     * Rows in display order, built in createView and handed to SettingsAdapter.
     */
    public List<SettingItem> items;

    /**
     * Static, so it is shared across fragment instances; each createView replaces it with a fresh
     * view, and handleBack reads it.
     */
    public static RelativeLayout overlayView;

    public ResourceLoader resources;
    public Launcher launcher;
    public Context context;
    public Preferences prefs;

    /**
     * True when another package is the current home app; recomputed in createView, where it
     * chooses between the ad strip and the make-default prompt.
     */
    public boolean isNotDefaultLauncher = true;
    public Typeface typeface;
    /**
     * Created only when this app is the default home app and the ads preference is on; otherwise
     * it stays null.
     */
    public BannerView adView;

    @Override
    public void create(Bundle savedInstanceState) {
        super.create(savedInstanceState);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run first: everything below reads context, resources, prefs, screenWidth and the
        // colour strings that loadConfig sets.
        loadConfig();

        items = new ArrayList<>();
        // Arguments are label, row tag, icon resource, divider flag and isUpdated flag;
        // section-divider rows pass a null tag and icon 0.
        addItem(resources.getString(R.string.themeColor), "THEME", R.drawable.set_theme, false, false);
        addItem(resources.getString(R.string.background_settings), null, 0, true, false);
        // The keyboard row is added only when AppUtils reports the setting available, so every
        // later row shifts by one position.
        if (AppUtils.isKeyboardSettingAvailable()) {
            addItem(context.getResources().getString(R.string.keyboard), "KEYBOARD", R.drawable.ic_keyboard, false, true);
        }
        addItem(resources.getString(R.string.wallpaper), "WALLPAPER", R.drawable.ic_wallpaper, false, true);
        addItem(context.getResources().getString(R.string.select_gallery), "GALLERY", R.drawable.gallery, false, false);
        addItem(context.getResources().getString(R.string.icon_pack), "ICONPACK", R.drawable.ic_icon_pack, false, false);
        addItem(context.getResources().getString(R.string.font_settings), null, 0, true, false);
        addItem(context.getResources().getString(R.string.font_type), "FONT_TYPE", R.drawable.ic_font_type, false, true);
        addItem(context.getResources().getString(R.string.font_size), "FONT_SIZE", R.drawable.ic_font_size, false, false);
        addItem(context.getResources().getString(R.string.memory_boost), "MEMORY_BOOST", R.drawable.ic_memory_boost, false, false);
        addItem(context.getResources().getString(R.string.notification), "NOTIFICATION", R.drawable.ic_notification, false, false);
        addItem(context.getResources().getString(R.string.hiddenApps), "HIDDEN_APPS", R.drawable.set_hideapp, false, false);
        addItem(context.getResources().getString(R.string.locked_app), "LOCKED_APPS", R.drawable.ic_lock, false, false);
        addItem(context.getResources().getString(R.string.pager_animation), "PAGER_ANIMATION", R.drawable.set_wallpaper, false, false);
        addItem(context.getResources().getString(R.string.time_format), "TIME_FORMAT", R.drawable.set_clock, false, false);

        addItem(context.getResources().getString(R.string.battery_saver_mode), "BATTERY_SAVER", R.drawable.ic_battery_saver, false, false);
        addItem(context.getResources().getString(R.string.restart), "RESTART", R.drawable.ic_loading, false, false);
        addItem(context.getResources().getString(R.string.reset), "RESET", R.drawable.ic_reset, false, false);

        addItem(context.getResources().getString(R.string.dark_mode), "DARK_MODE", R.drawable.ic_dark_mode, false, false);
        addItem(context.getResources().getString(R.string.weather), "WEATHER", R.drawable.set_weather_icon_white, false, false);

        addItem(context.getResources().getString(R.string.language), "LANGUAGE", R.drawable.set_language, false, false);
        addItem(context.getResources().getString(R.string.rateUs), "RATE_US", R.drawable.set_star_rate, false, false);
        addItem(context.getResources().getString(R.string.feedback), "FEEDBACK", R.drawable.set_feedback, false, false);
        addItem(context.getResources().getString(R.string.privacy_policy), "PRIVACY", R.drawable.set_privacy, false, false);

        RelativeLayout mainLayout = new RelativeLayout(context);
        mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // An empty listener still makes the root clickable, so taps on empty space are consumed
        // here instead of reaching views beneath the fragment.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        // Asks the package manager which activity answers the HOME intent by default; its package
        // is compared with this app's below.
        ResolveInfo res = context.getPackageManager().resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY);
        String currentHomePackage = res.activityInfo.packageName;

        // If the resolved package equals this app's package name, the flag becomes false and the
        // ad-strip branch runs.
        isNotDefaultLauncher = !context.getApplicationContext().getPackageName().equals(currentHomePackage);

        if (!isNotDefaultLauncher) {
            // Bottom-aligned strip with a fixed id, so that mainLay can later be placed ABOVE it.
            LinearLayout adsLayout = new LinearLayout(context);
            RelativeLayout.LayoutParams adsBelowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adsBelowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adsLayout.setLayoutParams(adsBelowParams);
            adsLayout.setId(R.id.ID_SETTING_ADS_BELOW_LAY);
            mainLayout.addView(adsLayout);

            // The test-ads flag only selects which ad-unit string resource is used; the request is
            // built the same way either way.
            if (prefs.isShowAdsKey()) {
                adView = new BannerView(context);
                if (prefs.isShowTestAds()) {
                    adView.setAdUnitId(context.getResources().getString(R.string.all_apps_banner_ads_test));
                } else {
                    adView.setAdUnitId(context.getResources().getString(R.string.all_apps_banner_ads));
                }

                adsLayout.addView(adView);
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                AdRequest adRequest = adRequestBuilder.build();

                BannerSize adSize = BannerSize.STANDARD;

                // The adaptive size requested here, for the screen's width, replaces the STANDARD
                // value assigned above.
                adSize = BannerSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, AppCache.currentState.width);

                adSize.adaptive = true;
                adView.setAdSize(adSize);

                // A load is requested once per createView; nothing here reloads it later.
                adView.loadAd(adRequest);
            }
        }

        LinearLayout mainLay = new LinearLayout(context);
        RelativeLayout.LayoutParams mainLayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // For example, the light palette's "FFFFFF" becomes "#FFFFFF" before parsing.
        mainLay.setBackgroundColor(Color.parseColor("#" + backgroundColor));
        mainLay.setOrientation(LinearLayout.VERTICAL);

        if (!isNotDefaultLauncher) {
            // Added only when the ad strip exists, since otherwise no sibling carries that id.
            mainLayParams.addRule(RelativeLayout.ABOVE, R.id.ID_SETTING_ADS_BELOW_LAY);
        }

        mainLay.setLayoutParams(mainLayParams);
        mainLayout.addView(mainLay);

        overlayView = new RelativeLayout(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        overlayView.setLayoutParams(lp);
        // ARGB colour: alpha D9 (217 of 255, about 85% opaque) over black.
        overlayView.setBackgroundColor(Color.parseColor("#D9000000"));
        overlayView.setVisibility(RelativeLayout.GONE);
        // Added after mainLay, so it draws over all settings content inside the RelativeLayout.
        mainLayout.addView(overlayView);
        overlayView.setOnClickListener(new DimOverlayListener(this, prefs));

        // Example: a 1080 px wide screen gives a 135 px header, and the back button gets 33 px
        // padding (135/4, integer division).
        int height = screenWidth / 8;
        LinearLayout headerLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(screenWidth, height);
        headerLayout.setLayoutParams(layParams);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        headerLayout.setBackgroundColor(Color.parseColor("#" + backgroundColor));
        mainLay.addView(headerLayout);

        int backPadding = height / 4;
        ImageView backBtn = new ImageView(this.context);
        // The back button is a square as tall as the header.
        ViewSizer.setSize(height, height, backBtn);
        backBtn.setPadding(backPadding, backPadding, backPadding, backPadding);
        backBtn.setImageResource(R.drawable.ic_back);
        backBtn.setColorFilter(Color.parseColor("#" + iconColor));
        headerLayout.addView(backBtn);
        backBtn.setOnClickListener(new BackButtonListener(this));

        TextView headerText = new TextView(context);
        // Weight 1 lets the title take the header's remaining space; the right margin of one
        // header height balances the back button's width, so centred text sits mid-screen.
        LinearLayout.LayoutParams headTColParams = new LinearLayout.LayoutParams(screenWidth - (screenWidth / 12), height, 1);
        headTColParams.setMargins(0, 0, height, 0);
        headerText.setLayoutParams(headTColParams);
        headerText.setText(resources.getString(R.string.settings));
        AppUtils.styleText(headerText, 18, fontSize, textColor, typeface, Typeface.BOLD);
        headerText.setGravity(Gravity.CENTER);
        headerLayout.addView(headerText);

        LinearLayout listLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layParams2 = new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        listLayout.setLayoutParams(layParams2);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        mainLay.addView(listLayout);

        // Example with 1080 px: promptPadding starts at 180 and becomes 30 (180/6) for the prompt.
        int promptPadding = screenWidth / 6;
        if (isNotDefaultLauncher) {
            promptPadding = promptPadding / 6;

            LinearLayout clickableAdsLayout = new LinearLayout(context);
            RelativeLayout.LayoutParams promptParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            clickableAdsLayout.setLayoutParams(promptParams);

            clickableAdsLayout.setGravity(Gravity.CENTER);
            clickableAdsLayout.setPadding(0, promptPadding, 0, promptPadding);
            clickableAdsLayout.setOrientation(LinearLayout.VERTICAL);
            clickableAdsLayout.setBackgroundColor(Color.GRAY);
            listLayout.addView(clickableAdsLayout);

            // Tapping the prompt sends the user to the system home settings through
            // OpenHomeSettingsListener.
            clickableAdsLayout.setOnClickListener(new OpenHomeSettingsListener(this));

            TextView txtHeading = new TextView(context);
            LinearLayout.LayoutParams headingParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            txtHeading.setLayoutParams(headingParams);
            txtHeading.setText(context.getResources().getString(R.string.make_default_launcher));
            txtHeading.setTextColor(Color.RED);
            txtHeading.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            txtHeading.setEllipsize(TextUtils.TruncateAt.END);
            txtHeading.setMaxLines(1);
            AppUtils.styleText(txtHeading, 12, fontSize, "FFFFFF", typeface, Typeface.BOLD);
            clickableAdsLayout.addView(txtHeading);

            TextView msg1 = new TextView(context);
            LinearLayout.LayoutParams msg1Param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            msg1.setLayoutParams(msg1Param);
            TextSetter.setText(context, R.string.make_default_msg1, msg1);

            msg1.setEllipsize(TextUtils.TruncateAt.END);
            msg1.setMaxLines(1);

            // Converts 10 dp to pixels using the current display density; this is used as extra
            // line spacing together with a 0.8 multiplier.
            float lineSpacingExtra = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
            msg1.setLineSpacing(lineSpacingExtra, 0.8f);

            msg1.setGravity(Gravity.CENTER);
            AppUtils.styleText(msg1, 11, fontSize, "FFFFFF", typeface, Typeface.NORMAL);
            clickableAdsLayout.addView(msg1);
            msg1.setMaxLines(Integer.MAX_VALUE);

            // Cycles the prompt background from red to blue over 3000 ms and back, without end;
            // ArgbEvaluator blends each colour channel rather than the raw int. The animator is
            // started but never kept in a field.
            ObjectAnimator colorAnim = ObjectAnimator.ofInt(clickableAdsLayout, "backgroundColor", Color.RED, Color.BLUE);
            colorAnim.setDuration(3000);
            colorAnim.setEvaluator(new ArgbEvaluator());
            colorAnim.setRepeatCount(ValueAnimator.INFINITE);
            colorAnim.setRepeatMode(ValueAnimator.REVERSE);
            colorAnim.start();

        }

        RecyclerView settingsList = new RecyclerView(context, null);
        // MATCH_PARENT with weight 1 lets the list fill whatever height the header and prompt
        // leave in mainLay.
        LinearLayout.LayoutParams settingListParam = new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        settingsList.setLayoutParams(settingListParam);

        // Example: a 1080 px width gives 72 px row icons.
        int iconSize = screenWidth / 15;

        SettingsAdapter mAdapter = new SettingsAdapter(items, context, getHostActivity(), screenWidth, typeface, fontSize, iconSize, textColor, backgroundColor, dividerColor, iconColor, prefs);
        settingsList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        settingsList.setAdapter(mAdapter);
        mainLay.addView(settingsList);

        // Returns the root RelativeLayout, so the ad strip and overlay are part of the fragment's
        // view alongside mainLay.
        return mainLayout;
    }

    @Override
    public boolean handleBack() {
        if (overlayView != null && overlayView.getVisibility() == View.VISIBLE) {
            if (prefs.getBoolean(R.string.pref_key__is_dark_mode_changed, false)) {
                prefs.setDarkModeChanged(false);
                AppUtils.refreshLauncher(launcher);
            }
            overlayView.setVisibility(RelativeLayout.GONE);
        } else {
            AppUtils.closeSettings(launcher);
        }
        return true;
    }

    @Override
    public boolean handleHome() {
        AppUtils.refreshLauncher(launcher);
        return true;
    }

    /**
     * Appends one row to items; items must already exist, which createView ensures by creating the
     * list just before its calls.
     */
    public final void addItem(String name, String tag, int id, boolean isDivider, boolean isUpdated) {
        SettingItem sett = new SettingItem();
        sett.name = name;
        sett.tag = tag;
        sett.icon = id;
        sett.isDivider = isDivider;
        sett.isUpdated = isUpdated;
        items.add(sett);
    }

    /**
     * Casts the host activity to Launcher, so any other host type throws ClassCastException here.
     * It then reads prefs and resourceLoader from that launcher, picks the palette, and finally
     * notifies the launcher through onSettingsShown.
     */
    public final void loadConfig() {
        context = getHostContext();
        launcher = (Launcher) getHostActivity();
        DisplayMetrics displayMetrics = getHostResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        prefs = launcher.preferences;
        resources = launcher.resourceLoader;

        typeface = prefs.getTypeface();
        fontSize = prefs.getFontSize();

        // The dark palette uses a black background with white text; the light palette reverses
        // this.
        if (prefs.isDarkMode()) {
            backgroundColor = "000000";
            textColor = "FFFFFF";
            iconColor = "D3D3D3";
            dividerColor = "282828";
        } else {
            backgroundColor = "FFFFFF";
            textColor = "000000";
            iconColor = "000000";
            dividerColor = "E8E8E8";
        }
        this.launcher.onSettingsShown();
    }
}
