/*
 * Robolectric tests that drive the launcher's music player page through its buttons, seek bar,
 * song list, audio focus and permission flow. The nested provider answers media queries with up to
 * three songs, and setUp registers a 3000 ms clip for each song id so the shadow media player can
 * play it. start() has to run before any check: it sets the song count, registers the provider,
 * optionally grants storage permission, launches the launcher and pages to the player. Each action
 * is followed by idling the main looper, and checks then read the controller's state, the shown
 * song name, the play icon, preferences and the equalizer's levels.
 */
package music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.data.AppCache;
import app.data.Preferences;

import com.lw.bpearl.launcher.Launcher;
import com.lw.bpearl.launcher.R;
import com.lw.bpearl.launcher.TestApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {

	/** MediaStore as the host holds it: songs One, Two, Three ... of 3 s each. */
	public static class Songs extends ContentProvider {
		/**
		 * Read by query() on every call and set by start() before the launcher first queries; it
		 * must stay within the three entries of TITLES.
		 */
		static int count;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The columns follow whatever projection the player asks for, so the provider fits any
			// column set it requests.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = 0; i < count; i++) {
				Object[] row = new Object[projection.length];
				for (int c = 0; c < projection.length; c++) {
					// Column by column: _ID gives i + 1, matching the ids registered in setUp;
					// DURATION gives 3000; ARTIST gives "Singer " plus the title; any other column
					// gets the title itself. Row i = 1, for example, is id 2, "Two", "Singer Two".
					row[c] = projection[c].equals(MediaStore.Audio.Media._ID) ? i + 1
							: projection[c].equals(MediaStore.Audio.Media.DURATION) ? 3000
							: projection[c].equals(MediaStore.Audio.Media.ARTIST) ? "Singer " + TITLES[i] : TITLES[i];
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		/**
		 * The provider only answers queries; the write methods change nothing and report no rows.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/**
	 * Index i is song id i + 1, so "Two" is id 2.
	 */
	static final String[] TITLES = {"One", "Two", "Three"};

	/**
	 * The next three fields are filled by start() and are unset before it runs.
	 */
	MusicPlaybackController player;
	PlayerViewHolderImpl views;
	Launcher launcher;

	@Before
	public void setUp() {
		// The preference file outlives a test; the player starts from its stored song and position.
		Preferences.instance.getPreferences().edit().clear().commit();
		TestApps.install(20);
		for (int i = 1; i <= TITLES.length; i++) {
			// These URIs are the data sources the player uses for ids 1 to 3; MediaInfo(3000, 0)
			// gives each a 3000 ms length and no preparation delay.
			Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, i);
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
					new ShadowMediaPlayer.MediaInfo(3000, 0));
		}
	}

	/** Starts the launcher with that many songs and swipes to the player page. */
	void start(int songs, boolean permission) {
		Songs.count = songs;
		// "media" is MediaStore's authority, so queries on EXTERNAL_CONTENT_URI are routed to
		// Songs.
		Robolectric.setupContentProvider(Songs.class, "media");
		if (permission) {
			// Skipped by the no-permission test, which then grants the permission later itself.
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		}
		launcher = TestApps.start().get();
		// Page 1 is the player; no smooth scroll, so the page is current at once.
		AppCache.currentState.pager.setCurrentItem(1, false);
		TestApps.settle();
		player = launcher.musicController;
		views = (PlayerViewHolderImpl) AppCache.currentState.playerViews;
	}

	void click(View view) {
		view.performClick();
		// Runs the work that the click posted, so its effects are visible to the next assert.
		shadowOf(Looper.getMainLooper()).idle();
	}

	int playIcon() {
		// The play button's first child is a RelativeLayout whose first child holds the icon; the
		// shadow reports which drawable resource it was made from.
		ImageView icon = (ImageView) ((RelativeLayout) views.getPlayButtonView().getChildAt(0)).getChildAt(0);
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	String song() {
		return views.getSongNameView().getText().toString();
	}

	@Test
	public void eachControlChangesWhatThePlayerPlays() {
		start(3, true);
		assertEquals("One", song());
		assertEquals("Singer One", views.getSingerNameView().getText().toString());
		// The player begins on the first song, paused.
		assertFalse(player.mediaPlayer.isPlaying());

		click(views.getPlayButtonView());
		assertTrue(player.mediaPlayer.isPlaying());
		assertEquals(R.drawable.pause, playIcon());
		click(views.getNextButtonView());
		assertEquals("Two", song());
		click(views.getPreviousButtonView());
		assertEquals("One", song());

		click(views.getSongsListButtonView());
		assertEquals(View.VISIBLE, views.getMusicSongListBackView().getVisibility());
		assertEquals(View.GONE, player.emptyView.getVisibility());
		RecyclerView list = player.playlistView;
		// Without a measure and layout pass the list binds no rows and
		// findViewHolderForAdapterPosition returns null; a 320x400 box fits all three rows.
		list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 320, 400);
		assertEquals(3, list.getAdapter().getItemCount());
		click(list.findViewHolderForAdapterPosition(2).itemView);
		assertEquals("Three", song());
		assertEquals(2, player.currentIndex);

		views.getSeekBarView().setProgress(50);
		// setProgress from code does not call the tracking callbacks, so the release is sent
		// directly. Progress 50 is expected to land at 1500 ms, half of the 3000 ms song.
		player.onStopTrackingTouch(views.getSeekBarView());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1500, player.mediaPlayer.getCurrentPosition());

		click(views.getPlayButtonView());
		assertFalse(player.mediaPlayer.isPlaying());
		assertEquals(R.drawable.play, playIcon());
	}

	@Test
	@Config(qualifiers = "w411dp-h891dp-xxhdpi")
	public void theOpenSongListLeavesTheControlsUsableAndBackClosesIt() {
		start(3, true);
		click(views.getSongsListButtonView());
		TestApps.settle();
		View play = views.getPlayButtonView();
		int[] at = new int[2];
		play.getLocationInWindow(at);
		View screen = launcher.getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		// A down and an up at the button's centre are sent through the whole window; if the open
		// list covered the controls, the play button would not get the tap.
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			screen.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + play.getWidth() / 2f,
					at[1] + play.getHeight() / 2f, 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.mediaPlayer.isPlaying());

		// Back closes the list first and leaves the pager on the player page.
		launcher.onBackPressed();
		assertEquals(View.GONE, views.getMusicSongListBackView().getVisibility());
		assertEquals(1, AppCache.currentState.pager.getCurrentItem());
	}

	@Test
	public void nextWrapsToTheFirstAndPreviousStopsThere() {
		start(3, true);
		// On the first song, previous only shows a toast and does not start playback.
		click(views.getPreviousButtonView());
		assertEquals("No previous song to play", ShadowToast.getTextOfLatestToast());
		assertFalse(player.mediaPlayer.isPlaying());

		// Set directly to the last index, so that next has to wrap to 0.
		player.currentIndex = 2;
		click(views.getNextButtonView());
		assertEquals(0, player.currentIndex);
		assertEquals("One", song());
		assertTrue(player.mediaPlayer.isPlaying());
	}

	@Test
	public void shuffleAndRepeatAreStoredTintedAndRuleTheEndOfASong() {
		start(3, true);
		// Child 1 of the repeat button is the icon that gets tinted.
		ImageView repeat = (ImageView) views.getRepeatButtonView().getChildAt(1);
		click(views.getRepeatButtonView());
		assertTrue(launcher.preferences.isRepeatOn());
		// With repeat on, the icon is tinted with the theme colour (colorHex with "#" put before
		// it); once off, it is tinted white.
		int theme = Color.parseColor("#" + AppCache.currentState.colorHex);
		assertEquals(new PorterDuffColorFilter(theme, PorterDuff.Mode.SRC_ATOP), repeat.getColorFilter());

		// Repeat: the song ends and starts again.
		click(views.getPlayButtonView());
		// 3100 ms is just past the 3000 ms song, so it completes; with repeat on, the same index
		// plays again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertEquals(0, player.currentIndex);
		assertTrue(player.mediaPlayer.isPlaying());

		click(views.getRepeatButtonView());
		assertFalse(launcher.preferences.isRepeatOn());
		assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP), repeat.getColorFilter());

		// Neither: the next song follows, and after the last the first waits, paused.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(1, player.currentIndex);
		assertTrue(player.mediaPlayer.isPlaying());
		// Song two is treated as the last one, so its end wraps to index 0 and leaves the player
		// paused with the play icon.
		player.currentIndex = 2;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(0, player.currentIndex);
		assertFalse(player.mediaPlayer.isPlaying());
		assertEquals(R.drawable.play, playIcon());

		// Shuffle: next picks any song of the list.
		click(views.getShuffleButtonView());
		assertTrue(launcher.preferences.isShuffleOn());
		click(views.getNextButtonView());
		// Shuffle picks at random, so only the range 0 to 2 is checked.
		assertTrue(player.currentIndex >= 0 && player.currentIndex < 3);
		assertTrue(player.mediaPlayer.isPlaying());
	}

	@Test
	public void shuffleGoesOnWithTheOnlySong() {
		start(1, true);
		click(views.getShuffleButtonView());
		click(views.getPlayButtonView());
		// With one song and shuffle on, the end of the song picks the same song and plays on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertEquals(0, player.currentIndex);
		assertTrue(player.mediaPlayer.isPlaying());
	}

	@Test
	public void losingAudioFocusPauses() {
		start(3, true);
		click(views.getPlayButtonView());
		AudioManager audio = (AudioManager) launcher.getSystemService(AudioManager.class);
		// The listener of the focus request made when playback started gets a permanent loss,
		// which pauses and switches the icon.
		shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		assertFalse(player.mediaPlayer.isPlaying());
		assertEquals(R.drawable.play, playIcon());
	}

	@Test
	public void noSongsShowsTheEmptyTextAndPlayOnlyTells() {
		// With no rows the empty text shows, and play only shows a toast.
		start(0, true);
		assertEquals(View.VISIBLE, player.emptyView.getVisibility());
		click(views.getPlayButtonView());
		assertEquals("No song to play", ShadowToast.getTextOfLatestToast());
		assertFalse(player.mediaPlayer.isPlaying());
	}

	@Test
	public void withoutPermissionControlsAskAndAGrantLoadsTheSongs() {
		start(3, false);
		assertEquals("Unknown", song());
		click(views.getPlayButtonView());
		assertFalse(player.mediaPlayer.isPlaying());
		// The permission request uses code 23, and the same code is passed back to
		// onRequestPermissionsResult below to load the songs.
		assertEquals(23, shadowOf(launcher).getLastRequestedPermission().requestCode);

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		launcher.onRequestPermissionsResult(23, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
				new int[] {PackageManager.PERMISSION_GRANTED});
		TestApps.settle();
		assertEquals("One", song());
	}

	@Test
	public void theEqualizerMovesWhilePlayingAndStopsWhenDetached() {
		start(3, true);
		EqualizerView equalizer = views.getEqualizerView();
		click(views.getPlayButtonView());
		// After 600 ms of playback at least one of the five levels has changed.
		assertNotEquals(levels(equalizer), levelsAfter(equalizer, 600));

		// The app list page is far enough from the player for its page to be taken off (no smooth
		// scroll: nothing draws here to finish one).
		AppCache.currentState.pager.setCurrentItem(3, false);
		// Paging to 3 takes the player page off, which marks the equalizer detached and freezes
		// its levels.
		assertTrue(equalizer.detached);
		assertEquals(levels(equalizer), levelsAfter(equalizer, 600));

		// Back within a tick, and pause and play at once: one tick each 300 ms all the same.
		AppCache.currentState.pager.setCurrentItem(1, false);
		click(views.getPlayButtonView());
		click(views.getPlayButtonView());
		final int[] draws = {0};
		// Swapped in after the clicks so that only draws inside the 3000 ms window are counted.
		equalizer.random = new Random() {
			@Override
			public int nextInt(int bound) {
				draws[0]++;
				return super.nextInt(bound);
			}
		};
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		// Five draws per tick, one for each level; 3000 ms at one tick each 300 ms gives 10 ticks.
		// Pause then play must not add a second tick loop, which would give about 20, so a
		// difference of 1 is allowed.
		assertEquals(10, draws[0] / 5, 1);
	}

	@Test
	public void theEqualizerBarsAreScaledStrokes() {
		start(3, true);
		EqualizerView equalizer = views.getEqualizerView();
		final List<Float> widths = new ArrayList<>();
		// This canvas records each bar's stroke width instead of drawing it; the 10x10 bitmap only
		// backs the canvas.
		equalizer.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
				widths.add(paint.getStrokeWidth());
			}
		});
		// At least 160 pixels, so width / 80 is at least 2. The width is divided by 80 as an int
		// and then halved: a 400 px view gives 5, then 2.5.
		assertTrue(equalizer.getWidth() >= 160);
		assertEquals(equalizer.getWidth() / 80 / 2f, widths.get(0), 0f);
	}

	/**
	 * Joins the five levels so two snapshots can be compared with one equals.
	 */
	String levels(EqualizerView e) {
		return e.levelA + "," + e.levelB + "," + e.levelC + "," + e.levelD + "," + e.levelE;
	}

	String levelsAfter(EqualizerView e, long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		return levels(e);
	}
}
