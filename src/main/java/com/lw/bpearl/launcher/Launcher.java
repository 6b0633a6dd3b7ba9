package com.lw.bpearl.launcher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import app.data.AppCache;
import app.data.AppUtils;
import app.data.DataLoader;
import app.data.Preferences;
import app.data.ResourceLoader;
import app.data.WidgetState;
import app.launcher.pages.LauncherHomePage;

import base.BaseFragment;

import com.lw.bpearl.launcher.utils.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import keyboard.KeyboardView2;

/**
 * The home activity: builds the shared state, the main pager (item 0 the home, item 3 the app
 * list) and hands back and home presses to the screen on top.
 */
public class Launcher extends AppCompatActivity {

	public static DataLoader dataLoader;
	public static final int HOME_PAGE = 0;

	public Preferences preferences;
	public ResourceLoader resourceLoader;
	public Context context;
	public LauncherHomePage homePage;
	/** The main pager's pages, by position; a page not built yet is an empty layout. */
	public final List<View> mainPages = new ArrayList<>();

	// --- members for issue 3 (home jobs) ---

	/** The app list page, item 3 of the main pager. */
	public KeyboardView2 appsPage;
	/** The entries of the long-press menu (AppCache.layout2). */
	public TextView themeColorLabel, wallpaperLabel, settingsLabel;

	/** Builds the long-press menu: a dim layer over the home with three entries, hidden. */
	public void buildLongPressMenu(FrameLayout root) {
		RelativeLayout menu = new RelativeLayout(this);
		menu.setBackgroundColor(Color.parseColor("#80000000"));
		menu.setVisibility(View.GONE);
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setVisibility(View.GONE);
			}
		});
		LinearLayout entries = new LinearLayout(this);
		entries.setOrientation(LinearLayout.VERTICAL);
		entries.setBackgroundColor(Color.parseColor("#" + AppCache.currentState.colorHex));
		RelativeLayout.LayoutParams entriesParams = new RelativeLayout.LayoutParams(
				AppCache.currentState.width * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
		entriesParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		menu.addView(entries, entriesParams);
		themeColorLabel = menuEntry(entries, R.string.themeColor, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		wallpaperLabel = menuEntry(entries, R.string.wallpaper, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		settingsLabel = menuEntry(entries, R.string.settings, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.openSettings(Launcher.this);
			}
		});
		AppCache.layout2 = menu;
		root.addView(menu);
	}

	private TextView menuEntry(LinearLayout entries, int textId, final View.OnClickListener action) {
		TextView entry = new TextView(this);
		entry.setText(textId);
		int padding = AppCache.currentState.spacing * 2;
		entry.setPadding(padding, padding, padding, padding);
		AppUtils.styleText(entry, 16, preferences.getFontSize(), "FFFFFF", AppCache.currentState.typeface, 0);
		entry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppCache.layout2.setVisibility(View.GONE);
				action.onClick(v);
			}
		});
		entries.addView(entry);
		return entry;
	}

	// --- members for issue 4 (settings) ---

	// --- members for issue 5 (fonts) ---

	// --- members for issue 6 (language) ---

	// --- members for issue 8 (weather) ---

	// --- members for issue 10 (music) ---

	// --- members for issue 11 (security) ---

	// --- members for issue 12 (ads) ---

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		preferences = Preferences.instance;
		resourceLoader = new ResourceLoader(this);
		setContentView(R.layout.launcher);
		build();
	}

	/** Builds the shared state and the home; reload calls it again. */
	public void build() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		WidgetState state = new WidgetState();
		state.width = metrics.widthPixels;
		state.height = metrics.heightPixels;
		state.spacing = state.width / 60;
		state.colorHex = preferences.getThemeColor();
		state.typeface = preferences.getTypeface();
		state.cardStyle = preferences.getIconShapeNumber();
		state.pager = new CustomViewPager(this);
		AppCache.currentState = state;
		LauncherHomePage.settings = state;

		dataLoader = new DataLoader();
		dataLoader.viewList = new ArrayList<>();

		homePage = new LauncherHomePage(this, this, preferences);
		mainPages.clear();
		for (int i = 0; i < 4; i++) {
			mainPages.add(new RelativeLayout(this));
		}
		mainPages.set(HOME_PAGE, homePage.transform(null));
		// --- pages for issues 3 and 10 ---
		appsPage = new KeyboardView2(this);
		dataLoader.callback = appsPage;
		mainPages.set(3, appsPage);

		state.pager.setPagingEnabled(false);
		state.pager.setAdapter(new MainPagerAdapter());
		state.pager.setCurrentItem(HOME_PAGE);
		FrameLayout home = findViewById(R.id.home_container);
		home.removeAllViews();
		home.addView(state.pager);
		buildLongPressMenu(home);
	}

	/** The fragment on top of the launcher, if it is one of the program's screens. */
	public BaseFragment topScreen() {
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		for (int i = fragments.size() - 1; i >= 0; i--) {
			if (fragments.get(i) instanceof BaseFragment && fragments.get(i).isVisible()) {
				return (BaseFragment) fragments.get(i);
			}
		}
		return null;
	}

	@Override
	public void onBackPressed() {
		BaseFragment top = topScreen();
		if (top != null) {
			top.handleBack();
		} else if (AppCache.layout2.getVisibility() == View.VISIBLE) {
			AppCache.layout2.setVisibility(View.GONE);
		} else if (AppCache.currentState.pager.getCurrentItem() != HOME_PAGE) {
			AppCache.currentState.pager.setCurrentItem(HOME_PAGE);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		BaseFragment top = topScreen();
		if (top != null && intent.hasCategory(Intent.CATEGORY_HOME)) {
			top.handleHome();
		}
	}

	/** A long press on a home page opens the long-press menu. */
	public static void onHomeLongClick() {
		AppCache.layout2.setVisibility(View.VISIBLE);
	}

	/** A long press on a widget opens the same menu. */
	public static void onWidgetLongPress() {
		AppCache.layout2.setVisibility(View.VISIBLE);
	}

	/** Hands out the main pages by position. */
	public class MainPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mainPages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = mainPages.get(position);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
