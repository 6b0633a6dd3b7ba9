package com.lw.bpearl.launcher;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import app.data.AppCache;
import app.data.AppUtils;
import app.data.DataLoader;
import app.data.Preferences;
import app.data.ResourceLoader;
import app.data.WidgetState;
import app.indicator.DotIndicatorView;
import app.items.IconBindable;
import app.launcher.pages.LauncherHomePage;
import app.weather.AllSongsLabelView;
import app.weather.ClockView;
import app.weather.DateView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lw.bpearl.launcher.setting.wallpaper.ApplyWallpaperActivity;
import com.lw.bpearl.launcher.utils.CustomViewPager;
import com.lw.bpearl.launcher.utils.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import base.BaseFragment;

import equalizer.EqualizerListener;

import keyboard.KeyboardView2;

import music.player.ActionClickListener;
import music.player.AudioFocusListener;
import music.player.EqualizerView;
import music.player.MusicPlaybackController;
import music.player.PlayClickListener;
import music.player.PlayerViewHolderImpl;
import music.player.PlaylistClickListener;
import music.player.RepeatToggleListener;
import music.player.ShuffleToggleListener;
import music.player.SongListToggleListener;

import permcheck.PermissionChecker;

import settings.ColorSettings;

import ui.callback.ThemeListener;

/**
 * The home activity: builds the shared state, the main pager (item 0 the home, item 1 the music
 * player, item 3 the app list) and hands back, home, menu and forward presses to the screen on
 * top.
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
				new ColorSettings(Launcher.this).show();
			}
		});
		wallpaperLabel = menuEntry(entries, R.string.wallpaper, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Launcher.this, ApplyWallpaperActivity.class)
						.putExtra("heading", getString(R.string.wallpaper)).putExtra("wallpaperNumber", 1));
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
		AppUtils.styleText(entry, 16, preferences.getFontSize(), "FFFFFF", AppCache.currentState.typeface, Typeface.NORMAL);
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

	/** What a lock row runs once its lock is passed; performAction runs it. */
	public Runnable lockedAction;

	/** Settings covers the home, so the main pager goes back to the home page under it. */
	public void onSettingsShown() {
		AppCache.currentState.pager.setCurrentItem(HOME_PAGE);
	}

	/** Runs the action a lock row set, once. */
	public void performAction() {
		Runnable action = lockedAction;
		lockedAction = null;
		if (action != null) {
			action.run();
		}
	}

	/** The device credential (or no secure lock at all) let the user through. */
	public void onAuthenticated() {
		performAction();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1005: the device-credential screen that ScreenLockClickListener starts.
		if (requestCode == 1005 && resultCode == RESULT_OK) {
			AppUtils.clearSettingsOverlay(this);
			onAuthenticated();
		}
	}

	/** Stores a picked theme colour and recolours the launcher's views with it. */
	public class ApplyColorTask extends AsyncTask<Void, Void, Void> {
		public final String colorHex;

		/** colorHex: six hex digits without '#'. */
		public ApplyColorTask(String colorHex) {
			this.colorHex = colorHex;
		}

		@Override
		protected Void doInBackground(Void... params) {
			preferences.putString(R.string.pref_key__theme_color, colorHex);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			AppCache.currentState.colorHex = colorHex;
			if (dataLoader.colorList != null) {
				for (EqualizerListener listener : dataLoader.colorList) {
					listener.setText(colorHex);
				}
			}
			if (dataLoader.viewList != null) {
				for (IconBindable card : dataLoader.viewList) {
					card.setColor(colorHex);
				}
			}
			if (dataLoader.fontList != null) {
				for (ThemeListener listener : dataLoader.fontList) {
					listener.onTextChanged(colorHex);
				}
			}
			restyleClockAndDate();
			recolourDots(homePage.rootLayout, Color.parseColor("#" + colorHex));
		}
	}

	/** The home's page dots, which nothing holds, found in its view tree. */
	private void recolourDots(View view, int color) {
		if (view instanceof DotIndicatorView) {
			((DotIndicatorView) view).paint.setColor(color);
			view.invalidate();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			recolourDots(((ViewGroup) view).getChildAt(i), color);
		}
	}

	/** Hands the stored font to the launcher's views that follow it. */
	public void refreshFont() {
		Typeface typeface = preferences.getTypeface();
		String fontName = preferences.getFontName();
		int fontSize = preferences.getFontSize();
		AppCache.currentState.typeface = typeface;
		if (dataLoader.fontList != null) {
			for (ThemeListener listener : dataLoader.fontList) {
				listener.onFontChosen(fontName, fontSize, typeface);
			}
		}
		if (dataLoader.colorList != null) {
			for (EqualizerListener listener : dataLoader.colorList) {
				listener.onFontChanged(fontName, fontSize, typeface);
			}
		}
		for (IconBindable card : dataLoader.viewList) {
			card.setTypeface(typeface);
		}
		restyleClockAndDate();
	}

	/** The clock and the date keep their colour and font in fields: they take the current ones. */
	private void restyleClockAndDate() {
		ClockView clock = (ClockView) dataLoader.clockView;
		clock.color = AppCache.currentState.colorHex;
		clock.typeface = AppCache.currentState.typeface;
		clock.invalidate();
		DateView date = (DateView) dataLoader.dateView;
		date.colorHex = AppCache.currentState.colorHex;
		date.typeface = AppCache.currentState.typeface;
		date.invalidate();
	}

	/** The size goes to the same views, which read it with the font. */
	public void onFontSizeChanged() {
		refreshFont();
	}

	/** Builds the launcher anew, so that its views take the strings of the current locale. */
	public void reload() {
		AppUtils.refreshLauncher(this);
	}

	/** The music player page's controller; LanguageFragment relabels its views. */
	public MusicPlaybackController musicController;

	/**
	 * The music player page: equalizer, album art, song and singer names, seek bar and times, the
	 * shuffle, previous, play, next and repeat buttons, the "All songs" button and, over the
	 * equalizer and the album art, the song-list panel. Songs load at once when storage can be
	 * read, else once the listeners' request (code 23) is granted.
	 */
	public PlayerViewHolderImpl buildMusicPage(WidgetState state) {
		if (musicController != null) {
			musicController.mediaPlayer.release();
		}
		AppCache.shortcuts = new ArrayList<>();
		int unit = state.width / 12;
		PlayerViewHolderImpl holder = new PlayerViewHolderImpl(this);
		holder.setBackgroundColor(Color.parseColor("#cc000000"));

		holder.musicBaseView = new RelativeLayout(this);
		holder.addView(holder.musicBaseView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		LinearLayout column = new LinearLayout(this);
		column.setOrientation(LinearLayout.VERTICAL);
		holder.musicBaseView.addView(column, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		holder.equalizerView = new EqualizerView(this, state.colorHex);
		holder.equalizerView.setWillNotDraw(false);
		column.addView(holder.equalizerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, state.height / 6));

		holder.albumButtonView = imageButton(R.drawable.music_node);
		LinearLayout.LayoutParams albumParams = new LinearLayout.LayoutParams(unit * 4, unit * 4);
		albumParams.gravity = Gravity.CENTER_HORIZONTAL;
		column.addView(holder.albumButtonView, albumParams);

		holder.songNameView = musicText(column, R.string.Unknown, state.typeface, 0);
		holder.singerNameView = musicText(column, R.string.Unknown, state.typeface, 0);

		holder.seekBarView = new SeekBar(this);
		holder.seekBarView.setMax(100);
		column.addView(holder.seekBarView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout times = new LinearLayout(this);
		column.addView(times, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		holder.songStartTimeView = musicText(times, 0, state.typeface, 1);
		holder.songEndTimeView = musicText(times, 0, state.typeface, 1);

		LinearLayout controls = new LinearLayout(this);
		column.addView(controls, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, unit * 2));
		holder.shuffleButtonView = toggleButton(R.string.music_shuffle, R.drawable.shuffle, preferences.isShuffleOn(), state);
		holder.previousButtonView = wordButton(R.string.music_previous);
		holder.playButtonView = imageButton(R.drawable.play);
		holder.nextButtonView = wordButton(R.string.music_next);
		holder.repeatButtonView = toggleButton(R.string.music_repeat, R.drawable.repeat, preferences.isRepeatOn(), state);
		for (RelativeLayout button : new RelativeLayout[] {holder.shuffleButtonView, holder.previousButtonView,
				holder.playButtonView, holder.nextButtonView, holder.repeatButtonView}) {
			controls.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}

		holder.songsListButtonView = new RelativeLayout(this);
		AllSongsLabelView allSongs = new AllSongsLabelView(this, state.width, unit, state.colorHex, state.typeface);
		allSongs.setWillNotDraw(false);
		holder.songsListButtonView.addView(allSongs, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		column.addView(holder.songsListButtonView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, unit));
		dataLoader.addListener(holder.equalizerView);
		dataLoader.addListener(allSongs);

		holder.musicSongListBackView = new RelativeLayout(this);
		holder.musicSongListBackView.setBackgroundColor(Color.BLACK);
		holder.musicSongListBackView.setVisibility(View.GONE);
		holder.addView(holder.musicSongListBackView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, state.height / 6 + unit * 4));
		LinearLayout panel = new LinearLayout(this);
		panel.setOrientation(LinearLayout.VERTICAL);
		holder.musicSongListBackView.addView(panel, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		TextView header = musicText(panel, R.string.allsongs, state.typeface, 0);
		TextView emptyView = musicText(panel, R.string.no_song_in_the_list, state.typeface, 0);
		RecyclerView songList = new RecyclerView(this);
		panel.addView(songList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		MusicPlaybackController controller = new MusicPlaybackController(this, this, state.colorHex, Color.WHITE, 0, true,
				state.typeface, state.colorHex, 0, preferences);
		controller.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		controller.audioFocusListener = new AudioFocusListener(controller);
		controller.mediaPlayer = new MediaPlayer();
		controller.mediaPlayer.setOnCompletionListener(controller);
		controller.playlistView = songList;
		controller.emptyView = emptyView;
		controller.headerTextView = header;
		controller.gridLayoutManager = new WrapContentGridLayoutManager(this, 1);
		songList.setLayoutManager(controller.gridLayoutManager);
		controller.currentIndex = preferences.getInt(R.string.pref_key__song_index, 0);
		controller.savedPosition = preferences.getInt(R.string.pref_key__seek_timer, 0);
		holder.seekBarView.setOnSeekBarChangeListener(controller);
		holder.playButtonView.setOnClickListener(new PlayClickListener(controller));
		holder.nextButtonView.setOnClickListener(new ActionClickListener(controller));
		holder.previousButtonView.setOnClickListener(new PlaylistClickListener(controller));
		holder.shuffleButtonView.setOnClickListener(new ShuffleToggleListener(controller, holder));
		holder.repeatButtonView.setOnClickListener(new RepeatToggleListener(controller, holder));
		holder.songsListButtonView.setOnClickListener(new SongListToggleListener(controller, holder));
		musicController = controller;
		state.playerViews = holder;
		if (PermissionChecker.check(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			loadSongs();
		}
		return holder;
	}

	/** Reads the songs from MediaStore into the player. */
	public void loadSongs() {
		musicController.new SongLoadTask(this, musicController.titleColor).execute((Object[]) new Void[0]);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 23 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			loadSongs();
		}
	}

	/** A white label (text 0 leaves it empty); with a weight it shares a row with others. */
	private TextView musicText(LinearLayout parent, int text, Typeface typeface, float weight) {
		TextView view = new TextView(this);
		if (text != 0) {
			view.setText(text);
		}
		view.setTextColor(Color.WHITE);
		view.setTypeface(typeface);
		view.setGravity(Gravity.CENTER);
		parent.addView(view, new LinearLayout.LayoutParams(weight > 0 ? 0 : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
		return view;
	}

	/** A button whose image sits in a layout of its own (play and album art). */
	private RelativeLayout imageButton(int image) {
		RelativeLayout button = new RelativeLayout(this);
		RelativeLayout frame = new RelativeLayout(this);
		ImageView icon = new ImageView(this);
		icon.setImageResource(image);
		frame.addView(icon, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		button.addView(frame, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return button;
	}

	/** A button that shows only its word. */
	private RelativeLayout wordButton(int word) {
		RelativeLayout button = new RelativeLayout(this);
		TextView label = new TextView(this);
		label.setText(word);
		label.setTextColor(Color.WHITE);
		label.setGravity(Gravity.CENTER);
		button.addView(label, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return button;
	}

	/** Shuffle and repeat: the word, then (child 1) the icon, white when off, theme colour when on. */
	private RelativeLayout toggleButton(int word, int image, boolean on, WidgetState state) {
		RelativeLayout button = wordButton(word);
		((TextView) button.getChildAt(0)).setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		ImageView icon = new ImageView(this);
		icon.setImageResource(image);
		icon.setColorFilter(on ? Color.parseColor("#" + state.colorHex) : Color.WHITE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(state.width / 16, state.width / 16);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		button.addView(icon, params);
		return button;
	}

	/** The full-screen ad the launcher holds. */
	public InterstitialAd loadedAd;

	/** Asks for a full-screen ad, with this launcher's listener, when the settings allow ads. */
	public void loadAd() {
		if (!preferences.isShowAdsKey()) {
			return;
		}
		loadedAd = new InterstitialAd(this);
		loadedAd.setAdUnitId(getString(preferences.isShowTestAds()
				? R.string.ads_interstitial_id_test : R.string.ads_interstitial_id));
		loadedAd.setAdDisplayCallback(new LauncherAdListener(new LauncherHost(this)));
		loadedAd.loadAd(new AdRequest.Builder().build());
	}

	/** The shown ad was closed: the next one is asked for. */
	public void onAdClosed() {
		loadAd();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		preferences = Preferences.instance;
		resourceLoader = new ResourceLoader(this);
		AppUtils.applyLanguage(this, preferences);
		setContentView(R.layout.launcher);
		build();
		loadAd();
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
		// Loaded afresh, so that LoadAppsTask places the cards once both home pages exist.
		AppCache.apps = null;

		homePage = new LauncherHomePage(this, this, preferences);
		mainPages.clear();
		for (int i = 0; i < 4; i++) {
			mainPages.add(new RelativeLayout(this));
		}
		mainPages.set(HOME_PAGE, homePage.transform(null));
		appsPage = new KeyboardView2(this);
		dataLoader.callback = appsPage;
		mainPages.set(3, appsPage);
		mainPages.set(1, buildMusicPage(state));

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
			if (fragments.get(i) instanceof BaseFragment && fragments.get(i).isVisible()
					&& fragments.get(i).getId() == R.id.fragment_container) {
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
		} else if (AppCache.currentState.playerViews.getMusicSongListBackView().getVisibility() == View.VISIBLE) {
			AppCache.currentState.playerViews.getMusicSongListBackView().setVisibility(View.GONE);
			AppUtils.setColors(this, "00000000", "00000000");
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
		} else if (intent.hasCategory(Intent.CATEGORY_HOME)) {
			AppCache.currentState.pager.setCurrentItem(HOME_PAGE);
		}
	}

	/** The menu and forward keys go to the screen on top, as back does. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		BaseFragment top = topScreen();
		if (top != null && (keyCode == KeyEvent.KEYCODE_MENU && top.onMenuPressed()
				|| keyCode == KeyEvent.KEYCODE_FORWARD && top.onForwardPressed())) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Moves the clock and the date on as time passes; registered while the launcher runs. */
	public final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			dataLoader.refreshIcons();
			dataLoader.updateViews();
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_DATE_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		registerReceiver(timeReceiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(timeReceiver);
	}

	/** Back at the front: the clock, the date and the weather widget show what is current. */
	@Override
	protected void onResume() {
		super.onResume();
		dataLoader.refreshIcons();
		dataLoader.updateViews();
		dataLoader.notifyListeners();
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
