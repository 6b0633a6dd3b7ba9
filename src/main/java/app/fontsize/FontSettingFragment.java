/*
 * Builds the font settings screen: a top bar with a back key and title, a two-page pager whose
 * pages come from FontPagerAdapter through the child fragment manager, and a bottom TabLayout
 * bound to that pager. onCreateView picks a light or dark palette from the dark-mode preference,
 * storing most colors in static fields, and uses the static currentTab to choose the first page,
 * its title and which tab icon looks active. A page-change listener makes both pages be recreated,
 * re-inflates the tab views and moves the active tint and title to the selected page. The back
 * key, the back button and the home button each hand control to the launcher through AppUtils.
 */
package app.fontsize;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lw.bpearl.launcher.Launcher;
import com.lw.bpearl.launcher.utils.TabViewPager;

import app.data.AppUtils;
import app.data.Preferences;
import app.data.ResourceLoader;

import base.BaseFragment;
import helpers.BackgroundApplier;
import app.layout.ColorBuilder;
import app.layout.ColorResolver;
import app.layout.ViewSizer;
import icons.IconTinter;

import java.util.List;

public class FontSettingFragment extends BaseFragment {
    public Launcher launcher;
    public Context context;
    public Preferences settings;
    public Typeface typeface;
    /**
     * unitSize is a width-based spacing step (screenWidth / 60, so 18 px on a 1080 px wide
     * screen); textSize is the saved font size passed to every styleText call here.
     */
    public int screenWidth, screenHeight, unitSize, textSize;
    public TextView titleView;

    /**
     * Unlike the static colors below, this value already carries its leading '#'; onCreateView
     * overwrites it with the palette's grey each time.
     */
    public String inactiveIconColor = "#b9b9b9";
    /**
     * Six-digit hex strings without '#', so every use prepends "#" before Color.parseColor. Being
     * static they are shared by all instances, and each onCreateView overwrites them with the
     * current palette.
     */
    public static String backgroundColor, tabTextColor, iconColor, tabBackgroundColor;
    public ResourceLoader stringResolver;
    /**
     * Static, so it outlives any one instance. This class only reads it: it picks the first page,
     * the title text and which tab icon starts active, and its default of 0 opens the font type
     * page.
     */
    public static int currentTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context comes from getContext() and launcher from getActivity(). The pages below belong
        // to this screen's child fragment manager, so they go when it goes.
        context = getContext();
        // The cast throws ClassCastException if the host is not a Launcher, and launcher is
        // dereferenced just below for preferences and strings.
        launcher = (Launcher) getActivity();

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        unitSize = screenWidth / 60;

        settings = launcher.preferences;
        stringResolver = launcher.resourceLoader;
        typeface = settings.getTypeface();
        textSize = settings.getFontSize();

        // Dark mode selects the black background with light text and icons; otherwise the white
        // palette is used. inactiveIconColor is reset in both branches so a palette switch between
        // creations takes effect.
        if (settings.isDarkMode()) {
            backgroundColor = "000000";
            tabTextColor = "FFFFFF";
            iconColor = "D3D3D3";
            tabBackgroundColor = "282828";
            inactiveIconColor = "#909090";
        } else {
            backgroundColor = "FFFFFF";
            tabTextColor = "000000";
            iconColor = "000000";
            tabBackgroundColor = "E8E8E8";
            inactiveIconColor = "#b9b9b9";
        }

        // The pager, app bar and tabs are looked up from this inflated tree rather than created in
        // code.
        RelativeLayout mainBack = (RelativeLayout) inflater.inflate(com.lw.bpearl.launcher.R.layout.activity_font_setting, container, false);

        final RelativeLayout mainScreen = (RelativeLayout) mainBack.findViewById(com.lw.bpearl.launcher.R.id.mainBackFont);
        mainScreen.setBackgroundColor(Color.parseColor("#" + backgroundColor));
        mainScreen.setClickable(false);
        // setOnClickListener turns clickability back on, so touches on the background are consumed
        // by the no-op listener instead of reaching views behind it.
        mainScreen.setOnClickListener(new AppUtils.NoOpClickListener());

        LinearLayout mainLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainLayout.setLayoutParams(params);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setBackgroundColor(Color.parseColor("#" + backgroundColor));
        mainScreen.addView(mainLayout);

        LinearLayout toplayout;
        RelativeLayout.LayoutParams tabBarParams;

        // Top bar height and back key size: screenWidth / 8, so 135 px at 1080 px wide, giving the
        // back icon 33 px padding on each side.
        int unit = (screenWidth / 8);

        toplayout = new LinearLayout(context);
        toplayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, unit));
        toplayout.setOrientation(LinearLayout.HORIZONTAL);
        mainLayout.addView(toplayout);

        ImageView backKey = new ImageView(context);
        ViewSizer.setSize(unit, unit, backKey);
        backKey.setPadding(unit / 4, unit / 4, unit / 4, unit / 4);
        backKey.setColorFilter(Color.parseColor(ColorResolver.resolveColor(stringResolver, com.lw.bpearl.launcher.R.drawable.ic_back, backKey, "#").append(iconColor).toString()));
        toplayout.addView(backKey);

        // The listener holds this fragment and reads launcher only when clicked.
        backKey.setOnClickListener(new BackClickListener(this));

        titleView = new TextView(context);
        LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(screenWidth, unit, 1);
        // The right margin of one unit matches the back key's width on the left, so the title's
        // centered text sits between equal insets.
        titleParam.setMargins(0, 0, unit, 0);
        titleView.setLayoutParams(titleParam);
        AppUtils.styleText(titleView, 18, textSize, tabTextColor, typeface, Typeface.BOLD);
        titleView.setGravity(Gravity.CENTER);

        toplayout.addView(titleView);

        RelativeLayout line = new RelativeLayout(context);
        BackgroundApplier.apply(ColorBuilder.buildColor(ViewGroup.LayoutParams.MATCH_PARENT, 1, line, "#"), tabBackgroundColor, line, mainLayout, line);

        TabViewPager viewPager = (TabViewPager) mainBack.findViewById(com.lw.bpearl.launcher.R.id.tab_Pager);
        viewPager.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Shifts the pager down by the top bar's height (screenWidth / 8) so the pages start just
        // under the title bar.
        viewPager.setY(screenWidth / 8.0f);
        viewPager.setBackgroundColor(Color.parseColor("#" + backgroundColor));
        viewPager.setPagingEnabled(false);
        // With only two pages, a limit of 1 keeps both page fragments alive whichever one is
        // shown.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new FontPagerAdapter(getChildFragmentManager()));
        // Any currentTab other than 0 gets the font size title, but only 0 and 1 get an active
        // icon tint further down.
        viewPager.setCurrentItem(currentTab);

        if (currentTab == 0) {
            titleView.setText(stringResolver.getString(com.lw.bpearl.launcher.R.string.font_type));
        } else {
            titleView.setText(stringResolver.getString(com.lw.bpearl.launcher.R.string.font_size));
        }

        AppBarLayout mainTab = (AppBarLayout) mainBack.findViewById(com.lw.bpearl.launcher.R.id.appbar);
        // Bottom bar height is screenHeight / 12, for example 200 px on a 2400 px tall screen,
        // anchored to the bottom of the parent.
        mainTab.setLayoutParams(tabBarParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight / 12));
        tabBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mainTab.setBackgroundColor(Color.parseColor("#" + tabBackgroundColor));

        final TabLayout tabs = (TabLayout) mainBack.findViewById(com.lw.bpearl.launcher.R.id.tabs);
        tabs.setLayoutParams(new AppBarLayout.LayoutParams(screenWidth, screenHeight / 12));
        // setupWithViewPager creates one tab per adapter page, so it must run before getTabAt(0)
        // and getTabAt(1), which would otherwise return null and fail on setCustomView.
        tabs.setupWithViewPager(viewPager);
        tabs.setBackgroundColor(Color.parseColor("#" + tabBackgroundColor));

        final View fontTypeTab = getLayoutInflater().inflate(com.lw.bpearl.launcher.R.layout.customtab, null);
        TabLayout.Tab fontTypeTabCell = tabs.getTabAt(0);
        fontTypeTabCell.setCustomView(fontTypeTab);
        final ImageView fontTypeTickView = (ImageView) fontTypeTab.findViewById(com.lw.bpearl.launcher.R.id.tabimage);
        IconTinter.tint(ColorResolver.resolveColor(stringResolver, com.lw.bpearl.launcher.R.drawable.ic_font_type, fontTypeTickView, "#"), iconColor, fontTypeTickView);
        // Icon padding of two units, 36 px at 1080 px wide, on every side.
        fontTypeTickView.setPadding(unitSize * 2, unitSize * 2, unitSize * 2, unitSize * 2);
        fontTypeTab.setBackgroundColor(Color.parseColor("#" + backgroundColor));

        final View fontSizeTab = getLayoutInflater().inflate(com.lw.bpearl.launcher.R.layout.customtab, null);
        TabLayout.Tab fontSizeTabCell = tabs.getTabAt(1);
        fontSizeTabCell.setCustomView(fontSizeTab);
        final ImageView fontSizeTickView = (ImageView) fontSizeTab.findViewById(com.lw.bpearl.launcher.R.id.tabimage);
        IconTinter.tint(ColorResolver.resolveColor(stringResolver, com.lw.bpearl.launcher.R.drawable.ic_font_size, fontSizeTickView, "#"), iconColor, fontSizeTickView);
        fontSizeTickView.setPadding(unitSize * 2, unitSize * 2, unitSize * 2, unitSize * 2);
        fontSizeTab.setBackgroundColor(Color.parseColor("#" + backgroundColor));

        // Initial state: the tab matching currentTab is tinted with iconColor and the other is
        // greyed with inactiveIconColor.
        if (currentTab == 0) {
            IconTinter.tint(new StringBuilder().append("#"), iconColor, fontTypeTickView);
            fontSizeTickView.setColorFilter(Color.parseColor(inactiveIconColor));
        }

        if (currentTab == 1) {
            fontTypeTickView.setColorFilter(Color.parseColor(inactiveIconColor));
            IconTinter.tint(new StringBuilder().append("#"), iconColor, fontSizeTickView);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Because FontPagerAdapter reports POSITION_NONE for every page, this notify makes
                // the pager drop and rebuild both page fragments on each selection, so they
                // re-read the current preferences.
                if (viewPager.getAdapter() != null) {
                    PagerAdapter adapter = viewPager.getAdapter();
                    adapter.notifyDataSetChanged();
                }

                // Tab views are recreated so their icons pick up the current colors
                final View fontTypeTab = getLayoutInflater().inflate(com.lw.bpearl.launcher.R.layout.customtab, null);
                TabLayout.Tab fontTypeTabCell = tabs.getTabAt(0);
                fontTypeTabCell.setCustomView(fontTypeTab);
                final ImageView fontTypeTickView = (ImageView) fontTypeTab.findViewById(com.lw.bpearl.launcher.R.id.tabimage);
                IconTinter.tint(ColorResolver.resolveColor(stringResolver, com.lw.bpearl.launcher.R.drawable.ic_font_type, fontTypeTickView, "#"), iconColor, fontTypeTickView);
                fontTypeTickView.setPadding(unitSize * 2, unitSize * 2, unitSize * 2, unitSize * 2);
                fontTypeTab.setBackgroundColor(Color.parseColor("#" + backgroundColor));

                final View fontSizeTab = getLayoutInflater().inflate(com.lw.bpearl.launcher.R.layout.customtab, null);
                TabLayout.Tab fontSizeTabCell = tabs.getTabAt(1);
                fontSizeTabCell.setCustomView(fontSizeTab);
                final ImageView fontSizeTickView = (ImageView) fontSizeTab.findViewById(com.lw.bpearl.launcher.R.id.tabimage);
                IconTinter.tint(ColorResolver.resolveColor(stringResolver, com.lw.bpearl.launcher.R.drawable.ic_font_size, fontSizeTickView, "#"), iconColor, fontSizeTickView);
                fontSizeTickView.setPadding(unitSize * 2, unitSize * 2, unitSize * 2, unitSize * 2);
                fontSizeTab.setBackgroundColor(Color.parseColor("#" + backgroundColor));

                // These two branches follow the static currentTab, but the lines right after grey
                // both icons and the switch re-tints by position, so the icons end up reflecting
                // only the selected position.
                if (currentTab == 0) {
                    IconTinter.tint(new StringBuilder().append("#"), iconColor, fontTypeTickView);
                    fontSizeTickView.setColorFilter(Color.parseColor(inactiveIconColor));
                }

                if (currentTab == 1) {
                    fontTypeTickView.setColorFilter(Color.parseColor(inactiveIconColor));
                    IconTinter.tint(new StringBuilder().append("#"), iconColor, fontSizeTickView);
                }

                fontTypeTickView.setColorFilter(Color.parseColor(inactiveIconColor));
                fontSizeTickView.setColorFilter(Color.parseColor(inactiveIconColor));

                // The title is restyled from fresh settings values, so a font or size change made
                // on a page shows in the title after the next page switch. Positions other than 0
                // and 1 leave both icons grey and the title unchanged.
                switch (position) {
                    case 0:
                        IconTinter.tint(new StringBuilder().append("#"), iconColor, fontTypeTickView);
                        titleView.setText(stringResolver.getString(com.lw.bpearl.launcher.R.string.font_type));
                        AppUtils.styleText(titleView, 18, settings.getFontSize(), tabTextColor, settings.getTypeface(), Typeface.BOLD);
                        break;
                    case 1:
                        IconTinter.tint(new StringBuilder().append("#"), iconColor, fontSizeTickView);
                        titleView.setText(stringResolver.getString(com.lw.bpearl.launcher.R.string.font_size));
                        AppUtils.styleText(titleView, 18, settings.getFontSize(), tabTextColor, settings.getTypeface(), Typeface.BOLD);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        return mainScreen;
    }

    @Override
    public boolean onBackPressed() {
        // Uses the activity's fragment manager, not this fragment's child manager.
        FragmentManager fm = launcher.getSupportFragmentManager();
        List<Fragment> fragList = fm.getFragments();
        // getFragments hands back a copy, so this trims only the copy; the two pages belong to
        // this screen's child fragment manager and go with the screen.
        fragList.remove(fragList.size() - 1);
        fragList.remove(fragList.size() - 1);
        AppUtils.goBack(launcher);

        // Returning true marks the back press as handled after AppUtils.goBack.
        return true;
    }

    @Override
    public boolean onHomePressed() {
        AppUtils.goHome(launcher);
        // Returning true marks the home press as handled after AppUtils.goHome.
        return true;
    }

    /**
     * Supplies the two settings pages. Being a static nested class, it keeps no reference to the
     * enclosing fragment and works only through the FragmentManager it is given.
     */
    public static class FontPagerAdapter extends FragmentStatePagerAdapter {
        public FontPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;

            // Position 0 yields FontTypeFragment and every other position FontSizeFragment; both
            // receive their position under the "val" argument key.
            switch (position) {
                case 0:
                    fragment = new FontTypeFragment();
                    Bundle fontTypeBundle = new Bundle();
                    fontTypeBundle.putInt("val", position);
                    fragment.setArguments(fontTypeBundle);
                    break;

                default:
                    fragment = new FontSizeFragment();
                    Bundle fontSizeBundle = new Bundle();
                    fontSizeBundle.putInt("val", position);
                    fragment.setArguments(fontSizeBundle);
                    break;
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes each notifyDataSetChanged destroy and re-create
            // both pages through getItem rather than reuse them.
            return POSITION_NONE;
        }
    }
}
