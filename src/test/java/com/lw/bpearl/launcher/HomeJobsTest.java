/*
 * Robolectric tests of what the home page does on its own. They cover launching apps from cards
 * and the app list, badge drawing, clock and date taps, time broadcasts, and the weather widget on
 * return. They also cover the long-press menu, recent apps, and the on-screen keyboard of the app
 * search. Each test installs twenty fake apps first, and launches are checked through the next
 * activity the shadow records. touch builds single MotionEvents by hand so tests can send down,
 * move and up events at chosen points, which the clock tests use to tell taps from swipes and long
 * presses.
 */
package com.lw.bpearl.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.data.AppCache;
import app.data.Preferences;
import app.launcher.pages.LauncherHomePage;
import app.weather.ClockView;
import app.weather.DateView;
import app.weather.FolderIconView;
import app.weather.WeatherView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	private Launcher launcher;

	@Before
	public void start() {
		TestApps.install(20);
	}

	private void startLauncher() {
		launcher = TestApps.start().get();
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same, and tap sends up straight after down, so no
		// long-press timeout can pass in between.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	@Test
	public void tapOnAnAppCardLaunchesThatApp() {
		startLauncher();
		// Child 1 of the card container is the card of the second installed app,
		// com.example.app01.
		LauncherHomePage.cardContainer.getChildAt(1).performClick();
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals("com.example.app01", started.getComponent().getPackageName());
		assertEquals("com.example.app01.Main", started.getComponent().getClassName());
	}

	@Test
	public void aCardWithABadgeKeepsItsLabelSizeFromDrawToDraw() {
		startLauncher();
		FolderIconView card = (FolderIconView) Launcher.dataLoader.viewList.get(0);
		// The badge makes the card draw a second text, the count, after its label.
		card.setIconBadgeCount(3);
		final List<Float> sizes = new ArrayList<>();
		// This canvas records the text size of each drawTextOnPath call instead of drawing.
		Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawTextOnPath(String text, Path path, float h, float v, Paint paint) {
				sizes.add(paint.getTextSize());
			}
		};
		card.draw(canvas);
		card.draw(canvas);
		// Label and badge number, twice.
		assertEquals(4, sizes.size());
		// Entries 0 and 2 are the label in the two draws, and entry 1 is the badge. So equal label
		// sizes, and a different badge size, show that the badge's size does not carry over into
		// the next draw.
		assertEquals(sizes.get(0), sizes.get(2));
		assertNotEquals(sizes.get(0), sizes.get(1));
	}

	@Test
	public void clockTapAsksForAlarmsOnlyWhenSomethingHandlesThem() {
		startLauncher();
		ClockView clock = (ClockView) Launcher.dataLoader.clockView;
		tap(clock, clock.width / 2, clock.height / 2);
		// Nothing answers SHOW_ALARMS yet, so the tap starts nothing.
		assertNull(shadowOf(launcher).getNextStartedActivity());

		TestApps.installApp("com.example.clock", "com.example.clock.Alarms", "Clock", Intent.CATEGORY_DEFAULT);
		shadowOf(launcher.getPackageManager()).addIntentFilterForActivity(
				new android.content.ComponentName("com.example.clock", "com.example.clock.Alarms"),
				new android.content.IntentFilter("android.intent.action.SHOW_ALARMS") {{ addCategory(Intent.CATEGORY_DEFAULT); }});
		// Once an activity with a default-category filter answers, the same tap starts the alarms
		// intent.
		tap(clock, clock.width / 2, clock.height / 2);
		assertEquals("android.intent.action.SHOW_ALARMS", shadowOf(launcher).getNextStartedActivity().getAction());
	}

	@Test
	public void dateTapOpensTheFirstInstalledCalendarOfTheList() {
		// Both calendars are installed, yet com.android.calendar is expected. The launcher's own
		// list order decides, not the install order.
		TestApps.installApp("com.samsung.android.calendar", "com.samsung.android.calendar.Main", "Calendar", Intent.CATEGORY_LAUNCHER);
		TestApps.installApp("com.android.calendar", "com.android.calendar.Main", "Calendar", Intent.CATEGORY_LAUNCHER);
		startLauncher();
		DateView date = (DateView) Launcher.dataLoader.dateView;
		tap(date, date.getWidth() / 2f, date.getHeight() / 2f);
		assertEquals("com.android.calendar", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void clockAndDateFollowTheTimeWhileTheLauncherRuns() {
		ActivityController<Launcher> controller = TestApps.start();
		launcher = controller.get();
		ClockView clock = (ClockView) Launcher.dataLoader.clockView;
		DateView date = (DateView) Launcher.dataLoader.dateView;
		// These placeholders are overwritten only by a real refresh.
		clock.minuteText = date.dayText = "--";
		launcher.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		TestApps.settle();
		assertNotEquals("--", clock.minuteText);
		assertNotEquals("--", date.dayText);

		// Once the activity is stopped, the clock no longer updates on time broadcasts, so the
		// placeholder stays.
		controller.pause().stop();
		clock.minuteText = "--";
		launcher.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
		TestApps.settle();
		assertEquals("--", clock.minuteText);
	}

	@Test
	public void weatherWidgetShowsTheStoredWeatherOnReturn() {
		ActivityController<Launcher> controller = TestApps.start();
		WeatherView widget = (WeatherView) TestApps.find(controller.get().getWindow().getDecorView(), WeatherView.class);
		controller.pause().stop();
		// What the weather screen stores for a confirmed city.
		Preferences.instance.putString(R.string.pref_key__temp_city, "Tokyo");
		// Coming back through restart, start and resume shows the stored city in the widget.
		controller.restart().start().resume();
		TestApps.settle();
		assertEquals("Tokyo", widget.bottomText);
		// The preferences are cleared here because this class has no before-test wipe.
		Preferences.instance.getPreferences().edit().clear().commit();
	}

	@Test
	public void longPressOpensTheMenuAndMovesOrLongPressesAreNoTaps() {
		startLauncher();
		ClockView clock = (ClockView) Launcher.dataLoader.clockView;
		touch(clock, MotionEvent.ACTION_DOWN, clock.width / 2, clock.height / 2);
		// Moving the looper clock past the long-press timeout, with the finger still down, fires
		// the long press.
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 10, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, AppCache.layout2.getVisibility());
		touch(clock, MotionEvent.ACTION_UP, clock.width / 2, clock.height / 2);
		assertTrue(clock.longPressed);

		// Back hides the menu layer again.
		launcher.onBackPressed();
		assertEquals(View.GONE, AppCache.layout2.getVisibility());

		// A move of more than 80 px is a swipe, not a tap, and no long press follows it.
		touch(clock, MotionEvent.ACTION_DOWN, 10, clock.height / 2);
		// This move is 190 px, more than 80, so it cancels the tap and the pending long press.
		touch(clock, MotionEvent.ACTION_MOVE, 200, clock.height / 2);
		touch(clock, MotionEvent.ACTION_UP, 200, clock.height / 2);
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 10, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertTrue(clock.cancelled);
		assertEquals(View.GONE, AppCache.layout2.getVisibility());

		// A long click on the first apps page opens the same menu, and tapping the settings label
		// closes it.
		LauncherHomePage.AppsFirstPageFragment.pageContainer.performLongClick();
		assertEquals(View.VISIBLE, AppCache.layout2.getVisibility());
		launcher.settingsLabel.performClick();
		assertEquals(View.GONE, AppCache.layout2.getVisibility());
	}

	private RecyclerView appList() {
		// The list is child 4 of the apps page's first child. It is measured and laid out at 1000
		// by 2000 by hand so that it creates row views to click.
		RecyclerView list = (RecyclerView) ((android.view.ViewGroup) launcher.appsPage.getChildAt(0)).getChildAt(4);
		list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1000, 2000);
		return list;
	}

	@Test
	public void appsCircleShowsTheAppListAndATapThereLaunches() {
		startLauncher();
		View appsColumn = (View) LauncherHomePage.cardContainer.getChildAt(3);
		((android.view.ViewGroup) ((android.view.ViewGroup) appsColumn).getChildAt(0)).getChildAt(0).performClick();
		TestApps.settle();
		// Page 3 is the apps page, holding all twenty apps.
		assertEquals(3, AppCache.currentState.pager.getCurrentItem());
		RecyclerView list = appList();
		assertEquals(20, list.getAdapter().getItemCount());

		list.getChildAt(2).performClick();
		assertEquals("com.example.app02", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
		assertEquals(Launcher.HOME_PAGE, AppCache.currentState.pager.getCurrentItem());
		// Launching from the list returns the pager to the home page and finishes the activity.
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void recentAppsComeFromTheStoredList() {
		// A stored entry is the Base64 label, then ##, the class, ##, and the package, ended by
		// //. One entry gives one recent item.
		String stored = android.util.Base64.encodeToString("App 05".getBytes(), android.util.Base64.DEFAULT)
				+ "##com.example.app05.Main##com.example.app05//";
		app.data.Preferences.instance.setRecentApps(stored);
		startLauncher();
		assertEquals(1, launcher.appsPage.recentAdapter.getItemCount());
		assertEquals("com.example.app05", launcher.appsPage.recentAdapter.items.get(0).packageName);
	}

	@Test
	public void keyboardTypesIntoTheSearchFieldAndNarrowsTheList() {
		startLauncher();
		AppCache.currentState.pager.setCurrentItem(3);
		TestApps.settle();
		EditText search = launcher.appsPage.searchField;
		search.requestFocus();
		KeyboardView keys = launcher.findViewById(R.id.keyboardview);
		assertEquals(View.VISIBLE, keys.getVisibility());
		// The listener is read through reflection because KeyboardView's getter is not public.
		KeyboardView.OnKeyboardActionListener keyboard = org.robolectric.util.ReflectionHelpers.callInstanceMethod(keys, "getOnKeyboardActionListener");

		// Key trace: 1, then shift, then x, then delete removes x, then 7, which leaves "17". Only
		// one of the twenty apps matches that text.
		keyboard.onKey('1', null);
		keyboard.onKey(-1, null); // shift to the upper-case layout
		assertTrue(keys.isShifted());
		keyboard.onKey('x', null);
		keyboard.onKey(-5, null); // delete removes the x again
		keyboard.onKey('7', null);
		assertEquals("17", search.getText().toString());
		assertEquals(1, launcher.appsPage.appsAdapter.getItemCount());

		keyboard.onKey(55002, null); // cursor left
		assertEquals(1, search.getSelectionStart());
		keyboard.onKey(55001, null); // all left
		assertEquals(0, search.getSelectionStart());
		keyboard.onKey(-5, null); // nothing before the cursor: nothing deleted
		keyboard.onKey(55004, null); // all right
		assertEquals(2, search.getSelectionStart());
		keyboard.onKey(-4, null); // done hides the keyboard
		assertEquals(View.GONE, keys.getVisibility());
		// Done also disables the keyboard view.
		assertFalse(keys.isEnabled());
	}
}
