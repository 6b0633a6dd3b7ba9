/*
 * Builds a full-screen language picker in code: a header with a back arrow and a title sits above
 * a ListView of language names, drawn white on black or black on white depending on the dark-mode
 * preference. onCreateView reads sizes and theme from the hosting Launcher's preferences, refills
 * the languages list and builds the views. Choosing a row saves the name and code, switches the
 * default Locale and this context's resource configuration, relabels each launcher view that
 * exists, and finally reloads the launcher. The public fields are set in onCreateView and then
 * read by the adapter and listener created there. Back and home presses are consumed here.
 */
package app.language;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseFragment;
import app.data.AppCache;
import app.data.AppUtils;
import app.data.DataLoader;
import app.data.Preferences;
import app.data.ResourceLoader;
import keyboard.KeyboardView2;
import equalizer.EqualizerListener;
import app.layout.BackgroundSetter;
import app.layout.ColorBuilder;
import app.layout.ColorResolver;
import app.layout.ViewSizer;
import permcheck.PermissionChecker;
import app.text.TextSetter;
import toast.ToastMaker;
import app.weather.ClockView;
import app.weather.DateView;

import com.lw.bpearl.launcher.Launcher;
import com.lw.bpearl.launcher.R;
import com.lw.bpearl.launcher.customkeyboard.ColorUtil;

import music.player.MusicPlaybackController;

import ui.callback.ThemeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageFragment extends BaseFragment {

    public Context context;
    public Launcher launcher;
    public Preferences settings;
    public ResourceLoader strings;
    /**
     * One sixtieth of the screen width; rows are padded by three units, so a 1080 px screen gives
     * 18 and 54 px of padding.
     */
    public int unit;
    public int screenWidth;
    /**
     * These hex colors are six digits without '#'; every use prepends "#" before parsing.
     */
    public String backgroundHex;
    public String textHex;
    public String iconHex;
    public String dividerHex;
    public Typeface typeface;
    public int fontSize;

    /**
     * Handed directly to the ArrayAdapter, and row positions index into it, so it must be filled
     * before the adapter is created and keep the order shown on screen.
     */
    public ArrayList<LanguageItem> languages = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context      = getContext();
        // The fragment only works inside a Launcher activity; any other host fails this cast.
        launcher     = (Launcher) getActivity();
        screenWidth  = getResources().getDisplayMetrics().widthPixels;
        unit         = screenWidth / 60;
        settings     = launcher.preferences;
        strings      = launcher.resourceLoader;
        typeface     = settings.getTypeface();
        fontSize     = settings.getFontSize();

        // Dark mode selects the first palette, light mode the second; all view colors below come
        // from these four values.
        if (settings.isDarkMode()) {
            backgroundHex = "000000";
            textHex       = "FFFFFF";
            iconHex       = "D3D3D3";
            dividerHex    = "282828";
        } else {
            backgroundHex = "FFFFFF";
            textHex       = "000000";
            iconHex       = "000000";
            dividerHex    = "E8E8E8";
        }

        // Language Array, filled afresh for each view this fragment builds
        languages.clear();
        // Each entry's position in this list is its row position, which the click handler uses to
        // find its name and code. The "zh-rCN" and "zh-rTW" codes are mapped to Locale constants
        // when chosen; every other code goes straight to new Locale.
        LanguageEntries.addLanguage(this, "العربية(Arabic) ", "ar", languages);
		LanguageEntries.addLanguage(this, "Azərbaycan (Azerbaijani)", "az", languages);
        LanguageEntries.addLanguage(this, "简体中文 (Chinese simplified)", "zh-rCN", languages);
        LanguageEntries.addLanguage(this, "中國傳統的 (Chinese traditional)", "zh-rTW", languages);
        LanguageEntries.addLanguage(this, "Hrvatski (Croatian)", "hr", languages);
        // Two entries share this line; Danish is added directly after Czech.
        LanguageEntries.addLanguage(this, "čeština (Czech)", "cs", languages);		LanguageEntries.addLanguage(this, "dansk (Danish)", "da", languages);
		LanguageEntries.addLanguage(this, "English", "en", languages);
        LanguageEntries.addLanguage(this, "Pilipino (Filipino)", "fil", languages);
		LanguageEntries.addLanguage(this, "Viedä loppuun (Finish)", "fi", languages);
        LanguageEntries.addLanguage(this, "français (French)", "fr", languages);
		LanguageEntries.addLanguage(this, "ქ\ufffd?რთული (Georgian)", "ka", languages);
		LanguageEntries.addLanguage(this, "Deutsche (German)", "de", languages);
        LanguageEntries.addLanguage(this, "ελληνικά (Greek)", "el", languages);
		LanguageEntries.addLanguage(this, "ע\u05b4בר\u05b4ית (Hebrew)", "iw", languages);
		LanguageEntries.addLanguage(this, "हिंदी (Hindi)", "hi", languages);
        LanguageEntries.addLanguage(this, "Magyar (Hungarian)", "hu", languages);
		LanguageEntries.addLanguage(this, "bahasa Indonesia (Indonesian)", "in", languages);
        LanguageEntries.addLanguage(this, "italiano (Italian)", "it", languages);
		LanguageEntries.addLanguage(this, "日本語 (Japanese)", "ja", languages);
		LanguageEntries.addLanguage(this, "한국어 (Korean)", "ko", languages);
		LanguageEntries.addLanguage(this, "ລາວ (Lao)", "lo", languages);
		LanguageEntries.addLanguage(this, "Latvietis (Latvian)", "lv", languages);
		LanguageEntries.addLanguage(this, "Lietuvis (Lithuanian)", "lt", languages);
		LanguageEntries.addLanguage(this, "Македон\ufffd?ки (Macedonian)", "mk", languages);
		LanguageEntries.addLanguage(this, "Melayu (Malay)","ms", languages);
        LanguageEntries.addLanguage(this, "norsk (Norwegian)", "no", languages);
		LanguageEntries.addLanguage(this, "\ufffd?ارس\u06cc(Persian)", "fa", languages);
        LanguageEntries.addLanguage(this, "Polskie (Polish)", "pl", languages);
        LanguageEntries.addLanguage(this, "português (Portugues)", "pt", languages);
        LanguageEntries.addLanguage(this, "Română (Romanian)", "ro", languages);
        LanguageEntries.addLanguage(this, "ру\ufffd?\ufffd?кий (Russian)", "ru", languages);
		LanguageEntries.addLanguage(this, "Срп\ufffd?ки (Serbian)", "sr", languages);
		LanguageEntries.addLanguage(this, "slovenský (Slovak)", "sk", languages);
        LanguageEntries.addLanguage(this, "svenska (Swedish)", "sv", languages);
		LanguageEntries.addLanguage(this, "தமிழ\ufffd? (Tamil)","ta", languages);
		LanguageEntries.addLanguage(this, "తెల\ufffd?గ\ufffd? (Telugu)","te", languages);
        LanguageEntries.addLanguage(this, "Español (Spanish)", "es", languages);
		LanguageEntries.addLanguage(this, "ไทย (Thai)", "th", languages);
        LanguageEntries.addLanguage(this, "Türk (Turkish)", "tr", languages);
        LanguageEntries.addLanguage(this, "україн\ufffd?ький (Ukrainian)", "uk", languages);
        // Built directly rather than through LanguageEntries, but it produces the same kind of
        // LanguageItem in the same list.
        languages.add(new LanguageItem("Tiếng Việt (Vietnamese)", "vi"));

        RelativeLayout rootView = new RelativeLayout(context);
        BackgroundSetter.apply(ColorBuilder.buildColor(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, rootView, "#"), backgroundHex, rootView);
        // Giving the root a click listener makes it clickable, so taps on empty space are consumed
        // and do not reach views underneath the fragment.
        rootView.setOnClickListener(new AppUtils.NoOpClickListener());

        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setBackgroundColor(Color.parseColor("#" + backgroundHex));
        rootView.addView(mainLayout);

        // Header
        int headerHeight = screenWidth / 8;
        // The header is one eighth of the screen width tall: on a 1080 px screen it is 135 px, and
        // the square back button gets 135 / 4 = 33 px of padding.
        LinearLayout headerLayout = new LinearLayout(context);
        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(
                screenWidth, headerHeight));
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        mainLayout.addView(headerLayout);

        int btnPadding  = headerHeight / 4;

        ImageView backButton = new ImageView(context);
        ViewSizer.setSize(headerHeight, headerHeight, backButton);
        backButton.setPadding(btnPadding, btnPadding, btnPadding, btnPadding);
        // The returned builder already holds "#", so appending iconHex gives the "#RRGGBB" string
        // that parseColor needs.
        String iconColor = ColorResolver.resolveColor(strings, R.drawable.ic_back, backButton, "#")
                .append(iconHex).toString();
        backButton.setColorFilter(Color.parseColor(iconColor));
        headerLayout.addView(backButton);
        backButton.setOnClickListener(new LanguageBackListener(this));

        TextView headerLabel = new TextView(context);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
                screenWidth, headerHeight, 1f);
        // The right margin equals the back button's width, so the centered title lines up with the
        // middle of the screen rather than the middle of the space left over.
        headerParams.setMargins(0, 0, headerHeight, 0);
        headerLabel.setLayoutParams(headerParams);
        headerLabel.setText(strings.getString(R.string.language));
        AppUtils.styleText(headerLabel, 18, fontSize, textHex, typeface, Typeface.BOLD);
        headerLabel.setGravity(Gravity.CENTER);
        headerLayout.addView(headerLabel);

        RelativeLayout divider = new RelativeLayout(context);
        // A 1 px line in the divider color separating the header from the list.
        divider.setBackgroundColor(Color.parseColor(
                ColorBuilder.buildColor(ViewGroup.LayoutParams.MATCH_PARENT, 1, divider, "#").append(dividerHex).toString()));
        mainLayout.addView(divider);

        // The same divider color is reused for the 1 px lines between list rows.
        ColorDrawable dividerDrawable = new ColorDrawable(
                ColorUtil.parseColor(new StringBuilder("#"), dividerHex));

        ListView listView = new ListView(context);
        listView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mainLayout.addView(listView);
        listView.setDivider(dividerDrawable);
        listView.setDividerHeight(1);
        // Rows are one sixth of the screen width tall, for example 180 px on a 1080 px screen.
        int itemHeight = screenWidth / 6;
        listView.setAdapter(new ArrayAdapter<LanguageItem>(
                context, R.layout.language_textview, languages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Without a text view id, ArrayAdapter expects language_textview to be a TextView
                // at its root; otherwise this call fails.
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
                row.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                // Replaces the text ArrayAdapter set from LanguageItem.toString(), which
                // LanguageItem does not override, with the display name.
                row.setText(languages.get(position).name);
                int px = unit * 3;
                row.setPadding(px, 0, px, 0);
                AppUtils.styleText(row, 14, fontSize, textHex, typeface, Typeface.NORMAL);
                return row;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // Language Changing Method
                settings.putBoolean(R.string.pref_key__is_language_changed, true);
                settings.putString(R.string.pref_key__language_name,
                        languages.get(position).name);
                // If AppCache.layout2 exists it is hidden before the language changes.
                if (AppCache.layout2 != null) {
                    AppCache.layout2.setVisibility(View.GONE);
                }
                String    code = languages.get(position).code;
                settings.putString(R.string.pref_key__language_code, code);
                Locale    locale;
                // new Locale(code) treats the whole code as a language. The two Chinese codes that
                // carry a region part are therefore swapped for Locale constants that include the
                // country.
                locale = new Locale(code);
                 if (code.equals("zh-rTW")) {
                    locale = Locale.TRADITIONAL_CHINESE;
                   } else if (code.equals("zh-rCN")) {
                    locale = Locale.SIMPLIFIED_CHINESE;
                    }
                // Both the JVM default and this context's resource configuration are changed.
                // Every later TextSetter call and string lookup depends on this step and must come
                // after it.
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                context.getResources().updateConfiguration(
                        config, context.getResources().getDisplayMetrics());

                // Show "Set the language.." popup
                ToastMaker.showToast(strings, R.string.languageset, context, Toast.LENGTH_SHORT);

                // The main page is hidden before relabeling, and the final reload redraws the
                // launcher.
                AppUtils.hideMainPage(launcher);

                // Show the strings on launcher UI in new language selected
                // Each launcher view is relabeled only if it exists; a null field means the view
                // was never built and is skipped.
                AppUtils.applyLanguage(launcher, launcher.preferences);
                // Each field below is null when its view was never built; such views are skipped
                // rather than relabeled.
                if (launcher.themeColorLabel != null) {
                    TextSetter.setText(launcher.context, R.string.themeColor, launcher.themeColorLabel);
                    launcher.themeColorLabel.invalidate();
                }
                if (launcher.wallpaperLabel != null) {
                    TextSetter.setText(launcher.context, R.string.wallpaper, launcher.wallpaperLabel);
                    launcher.wallpaperLabel.invalidate();
                }
                if (launcher.settingsLabel != null) {
                    TextSetter.setText(launcher.context, R.string.settings, launcher.settingsLabel);
                    launcher.settingsLabel.invalidate();
                }
                if (launcher.musicController != null) {
                    MusicPlaybackController mc = launcher.musicController;
                    if (mc.emptyView != null) {
                        TextSetter.setText(mc.context, R.string.no_song_in_the_list, mc.emptyView);
                        mc.emptyView.invalidate();
                    }
                    // Without storage read permission, the player's song and singer fields are
                    // reset to the localized "Unknown" text. When permission is granted, they keep
                    // their current text.
                    if (PermissionChecker.check(
                            mc.context, Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        if (AppCache.currentState.playerViews.getSongNameView() != null) {
                            TextSetter.setText(mc.context, R.string.Unknown,
                                    AppCache.currentState.playerViews.getSongNameView());
                        }
                        if (AppCache.currentState.playerViews.getSingerNameView() != null) {
                            TextSetter.setText(mc.context, R.string.Unknown,
                                    AppCache.currentState.playerViews.getSingerNameView());
                        }
                    }
                }
                // Launcher.dataLoader is static and must be non-null here, because its fields are
                // read without a check.
                DataLoader dl = Launcher.dataLoader;
                if (dl.clockView != null) {
                    // clockView must be a ClockView, dateView a DateView and callback a
                    // KeyboardView2; any other type throws ClassCastException here.
                    ClockView clockView = (ClockView) dl.clockView;
                    // The clock and date redraw their text so it uses the new default Locale.
                    clockView.refreshTime();
                    clockView.invalidate();
                }
                if (dl.dateView != null) {
                    DateView dateView = (DateView) dl.dateView;
                    dateView.refreshDate();
                    dateView.invalidate();
                }
                // Each font and color listener gets onThemeChanged so it can redraw with the new
                // strings. A null list is simply skipped.
                List<ThemeListener> fl = dl.fontList;
                if (fl != null) {
                    for (ThemeListener tl : fl) {
                        tl.onThemeChanged();
                    }
                }
                List<EqualizerListener> cl = dl.colorList;
                if (cl != null) {
                    for (EqualizerListener el : cl) {
                        el.onThemeChanged();
                    }
                }
                if (dl.callback != null) {
                    // When a callback exists, both its searchLabel and recentLabel must be
                    // non-null, because they are relabeled without checks.
                    KeyboardView2 kv = (KeyboardView2) dl.callback;
                    TextSetter.setText(kv.context, R.string.search, kv.searchLabel);
                    kv.searchLabel.invalidate();
                    TextSetter.setText(kv.context, R.string.recent_apps, kv.recentLabel);
                    kv.recentLabel.invalidate();
                }
                // The ads flag is set and the launcher is reloaded only after all relabeling has
                // finished.
                launcher.preferences.setCanShowAds(true);
                launcher.reload();
            }
        });

        return rootView;
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press; the launcher's main page is shown instead.
        AppUtils.showMainPage(launcher);
        return true;
    }

    @Override
    public boolean onHomePressed() {
        // Returning true consumes the home press; the main page is hidden.
        AppUtils.hideMainPage(launcher);
        return true;
    }

    /**
     * An inner, non-static class, so every instance needs an enclosing fragment; this is why
     * LanguageEntries creates items with fragment.new.
     */
    public class LanguageItem {
        public String name;
        public String code;

        public LanguageItem(String name, String code) {
            this.name = name;
            this.code = code;
        }
    }
}
