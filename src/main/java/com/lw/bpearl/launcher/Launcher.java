package com.lw.bpearl.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import app.data.AppCache;
import app.data.DataLoader;
import app.data.Preferences;
import app.data.ResourceLoader;
import app.data.WidgetState;
import app.launcher.pages.LauncherHomePage;

import base.BaseFragment;

import com.lw.bpearl.launcher.utils.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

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

		state.pager.setPagingEnabled(false);
		state.pager.setAdapter(new MainPagerAdapter());
		state.pager.setCurrentItem(HOME_PAGE);
		FrameLayout home = findViewById(R.id.home_container);
		home.removeAllViews();
		home.addView(state.pager);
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

	public static void onHomeLongClick() {
	}

	public static void onWidgetLongPress() {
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
