/*
 * Robolectric tests for the settings screen that the home's Settings circle opens. They cover the
 * row order, the popup overlay and back handling, the dark-mode, animation and notification
 * switches, and the theme colour picker. They also cover the default-home prompt, the ad banner,
 * rows that open system screens, and the screen-lock action. Each test starts from empty
 * preferences with twenty apps installed, and openSettings taps the circle and returns the
 * fragment on top. clickRow finds a row by its tag, scrolls it into view so the RecyclerView binds
 * a holder, and then clicks it. installActivity registers a fake activity with the shadow package
 * manager, which decides whether the intents the screen sends resolve.
 */
package app.overlay;

import static com.lw.bpearl.launcher.TestApps.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.AppCache;
import app.data.Preferences;
import app.launcher.pages.LauncherHomePage;
import app.launcher.pages.SettingsClickListener;
import app.settings.OverlayCloseClickListener;
import app.settings.ScreenLockClickListener;
import app.settings.SettingItem;
import app.indicator.DotIndicatorView;
import app.weather.ClockView;
import app.weather.DateView;
import app.weather.FolderIconView;
import app.weather.WeatherView;

import ui.circle.CircleView;

import com.lw.bpearl.launcher.Launcher;
import com.lw.bpearl.launcher.R;
import com.lw.bpearl.launcher.TestApps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

  /**
   * The controller is kept so a test can drive the lifecycle and deliver new intents, as the
   * home-press test does.
   */
  ActivityController<Launcher> controller;
  Launcher launcher;
  Preferences prefs = Preferences.instance;

  @Before
  public void start() {
    prefs.getPreferences().edit().clear().commit();
    TestApps.install(20);
  }

  void startLauncher() {
    controller = TestApps.start();
    launcher = controller.get();
  }

  /** Taps the Settings circle on the home, as a user does. */
  SettingsFragment openSettings() {
    // Starting the launcher lazily lets a test prepare state first, such as installed activities
    // or the ads preference. It also lets a test call openSettings a second time on the same
    // launcher.
    if (launcher == null) {
      startLauncher();
    }
    // The view is found by its click listener class, so the test taps what a user taps instead of
    // calling into the fragment.
    find(LauncherHomePage.cardContainer, SettingsClickListener.class).performClick();
    TestApps.settle();
    return (SettingsFragment) launcher.topScreen();
  }

  static RecyclerView list(View view) {
    return (RecyclerView) find(view, RecyclerView.class);
  }

  /**
   * Tags are returned in item order. Divider rows carry a null tag, as position 1 shows in the
   * order test.
   */
  static List<String> tags(SettingsFragment fragment) {
    List<String> tags = new ArrayList<>();
    for (SettingItem item : fragment.items) {
      tags.add(item.tag);
    }
    return tags;
  }

  /** Scrolls the row with this tag into view and taps it. */
  View clickRow(SettingsFragment fragment, String tag) {
    RecyclerView list = list(fragment.getView());
    // indexOf gives -1 for an unknown tag, so the tag must exist.
    int position = tags(fragment).indexOf(tag);
    // The row is scrolled into view first, because findViewHolderForAdapterPosition returns null
    // for a row that is not laid out, and later rows sit off screen.
    list.scrollToPosition(position);
    TestApps.settle();
    // The adapter position matches the index in fragment.items, so the holder found here is the
    // tagged row.
    View row = list.findViewHolderForAdapterPosition(position).itemView;
    row.performClick();
    TestApps.settle();
    return row;
  }

  /**
   * This makes one activity, named pkg + ".Screen", answer the filter. CATEGORY_DEFAULT is added
   * because implicit startActivity only resolves activities that declare it.
   */
  static void installActivity(String pkg, IntentFilter filter) {
    ActivityInfo info = new ActivityInfo();
    info.packageName = pkg;
    info.name = pkg + ".Screen";
    Context context = RuntimeEnvironment.getApplication();
    shadowOf(context.getPackageManager()).addOrUpdateActivity(info);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(context.getPackageManager())
        .addIntentFilterForActivity(new ComponentName(pkg, info.name), filter);
  }

  @Test
  public void settingsCircleOpensTheRowsInOrderOverTheHome() {
    startLauncher();
    // The pager is moved off the home first, to show that opening settings brings it back to
    // HOME_PAGE.
    AppCache.currentState.pager.setCurrentItem(3);
    SettingsFragment fragment = openSettings();

    assertEquals(Launcher.HOME_PAGE, AppCache.currentState.pager.getCurrentItem());
    List<String> tags = tags(fragment);
    assertEquals("THEME", tags.get(0));
    // Position 1 is the "Background Settings" divider, which has no tag.
    assertNull(tags.get(1));
    // No keyboard picker in the program: the row after the divider is WALLPAPER.
    assertEquals("WALLPAPER", tags.get(2));
    assertEquals("PRIVACY", tags.get(tags.size() - 1));
    RecyclerView list = list(fragment.getView());
    // The adapter holds exactly one row per item, dividers included.
    assertEquals(tags.size(), list.getAdapter().getItemCount());
    View first = list.findViewHolderForAdapterPosition(0).itemView;
    assertEquals("THEME", first.getTag());
    TextView divider = (TextView) list.findViewHolderForAdapterPosition(1).itemView;
    assertEquals("Background Settings", divider.getText().toString());
    // This app holds HOME: no prompt, and no ads unless the prefs ask for them.
    assertFalse(fragment.isNotDefaultLauncher);
    assertNull(find(fragment.getView(), OpenHomeSettingsListener.class));
    assertNull(fragment.adView);
  }

  @Test
  public void backHidesTheOverlayFirstThenClosesSettings() {
    SettingsFragment fragment = openSettings();
    clickRow(fragment, "DARK_MODE");
    // The DARK_MODE row opens its popup in the shared static overlay view.
    assertEquals(View.VISIBLE, SettingsFragment.overlayView.getVisibility());
    
    // The first back only hides the overlay, and the fragment stays on top.
    launcher.onBackPressed();
    assertEquals(View.GONE, SettingsFragment.overlayView.getVisibility());
    assertSame(fragment, launcher.topScreen());

    // A tap on the dim area closes the popup the same way; the close mark too.
    clickRow(fragment, "DARK_MODE");
    SettingsFragment.overlayView.performClick();
    assertEquals(View.GONE, SettingsFragment.overlayView.getVisibility());
    clickRow(fragment, "DARK_MODE");
    find(SettingsFragment.overlayView, OverlayCloseClickListener.class).performClick();
    assertEquals(View.GONE, SettingsFragment.overlayView.getVisibility());

    // With no overlay showing, back closes settings itself.
    launcher.onBackPressed();
    TestApps.settle();
    assertNull(launcher.topScreen());
  }

  @Test
  public void darkModeChangeIsStoredAndRefreshesTheLauncherOnBack() {
    SettingsFragment fragment = openSettings();
    LauncherHomePage home = launcher.homePage;
    clickRow(fragment, "DARK_MODE");
    // The switch lives in the overlay. It starts checked on empty preferences.
    Switch toggle = (Switch) find(SettingsFragment.overlayView, Switch.class);
    assertTrue(toggle.isChecked());

    // setChecked fires the change listener at once, so the stored value and the changed flag can
    // be read with no settle.
    toggle.setChecked(false);
    assertFalse(prefs.isDarkMode());
    assertTrue(prefs.getBoolean(R.string.pref_key__is_dark_mode_changed, false));
    assertEquals("Disabled", statusOf(toggle));

    // Back uses up the changed flag: it is reset and a new home page is built.
    launcher.onBackPressed();
    TestApps.settle();
    assertFalse(prefs.getBoolean(R.string.pref_key__is_dark_mode_changed, false));
    assertNotSame(home, launcher.homePage);
    // Opened again, settings draws light.
    assertEquals("FFFFFF", openSettings().backgroundColor);
  }

  /**
   * This reads the status label, such as "Enabled" or "Disabled", from the first child of the row
   * that holds the switch.
   */
  static String statusOf(Switch toggle) {
    ViewGroup line = (ViewGroup) toggle.getParent();
    return ((TextView) line.getChildAt(0)).getText().toString();
  }

  @Test
  public void animationSwitchStoresTheNegation() {
    SettingsFragment fragment = openSettings();
    clickRow(fragment, "PAGER_ANIMATION");
    Switch toggle = (Switch) find(SettingsFragment.overlayView, Switch.class);
    assertTrue(toggle.isChecked());
    assertEquals("Enabled", statusOf(toggle));

    toggle.setChecked(false);
    // Unchecking stores true, so the key holds the inverse of the switch.
    assertTrue(prefs.getBoolean(R.string.pref_key__animation_status, false));
  }

  @Test
  public void notificationSwitchOpensListenerSettingsAndOffClearsBadges() {
    // An activity is registered for the listener-settings action so the intent the switch sends
    // can resolve.
    installActivity("com.example.access",
        new IntentFilter("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    SettingsFragment fragment = openSettings();
    // A cached badge and a drawn count are set on the first app, so switching off must clear both.
    AppCache.indexCache = new HashMap<>();
    AppCache.indexCache.put("com.example.app00", 3);
    Launcher.dataLoader.viewList.get(0).setIconBadgeCount(3);
    clickRow(fragment, "NOTIFICATION");
    Switch toggle = (Switch) find(SettingsFragment.overlayView, Switch.class);
    assertFalse(toggle.isChecked());

    // Turning the switch on only starts the system screen and hides the popup, and the badge
    // stays.
    toggle.setChecked(true);
    assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
        shadowOf(launcher).getNextStartedActivity().getAction());
    assertEquals(View.GONE, SettingsFragment.overlayView.getVisibility());
    assertEquals(3, Launcher.dataLoader.viewList.get(0).getIconBadgeCount());
    // Turning it off empties the index cache and zeroes the drawn badge.
    toggle.setChecked(false);
    assertTrue(AppCache.indexCache.isEmpty());
    assertEquals(0, Launcher.dataLoader.viewList.get(0).getIconBadgeCount());
  }

  @Test
  public void homePressRefreshesTheLauncher() {
    openSettings();
    LauncherHomePage home = launcher.homePage;
    // A new MAIN/HOME intent is what the system delivers when the user presses home while the
    // launcher runs.
    controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
    TestApps.settle();

    assertNull(launcher.topScreen());
    assertNotSame(home, launcher.homePage);
  }

  /**
   * Only a DOWN event is sent. The picker's views react to it, as the swatch colour below shows.
   */
  static void touch(View view, float x, float y) {
    long now = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
  }

  @Test
  public void themeColourPickedIsStoredAndShownCancelKeepsTheOld() {
    SettingsFragment fragment = openSettings();
    String old = prefs.getThemeColor();

    clickRow(fragment, "THEME");
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    View hue = dialog.findViewById(R.id.ambilwarna_viewHue);
    View square = dialog.findViewById(R.id.ambilwarna_viewSatBri);
    // The middle of the hue bar and the top-right corner of the square, which is full saturation
    // and brightness, give 0xFF00FFFF. That colour is stored as 00FFFF.
    touch(hue, 0, hue.getMeasuredHeight() / 2f);
    touch(square, square.getMeasuredWidth(), 0);
    View swatch = dialog.findViewById(R.id.ambilwarna_newColor);
    assertEquals(0xFF00FFFF, ((ColorDrawable) swatch.getBackground()).getColor());
    // Cancel leaves the stored theme colour as it was.
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    TestApps.settle();
    assertEquals(old, prefs.getThemeColor());

    clickRow(fragment, "THEME");
    // The second click shows a newer dialog, so the dialog and its views are fetched again.
    dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    hue = dialog.findViewById(R.id.ambilwarna_viewHue);
    square = dialog.findViewById(R.id.ambilwarna_viewSatBri);
    touch(hue, 0, hue.getMeasuredHeight() / 2f);
    touch(square, square.getMeasuredWidth(), 0);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    TestApps.settle();

    // OK stores the hex without alpha and pushes it to the home state, the first card, and the
    // circle.
    assertEquals("00FFFF", prefs.getThemeColor());
    assertEquals("00FFFF", AppCache.currentState.colorHex);
    assertEquals("00FFFF", ((FolderIconView) Launcher.dataLoader.viewList.get(0)).cardParams.colorHex);
    assertEquals("00FFFF", ((CircleView) find(LauncherHomePage.cardContainer, CircleView.class)).text);
    // The clock, the date, the page dots and the weather widget take it too.
    assertEquals("00FFFF", ((ClockView) Launcher.dataLoader.clockView).color);
    assertEquals("00FFFF", ((DateView) Launcher.dataLoader.dateView).colorHex);
    View home = launcher.homePage.rootLayout;
    // The dots store the colour in their paint as a full ARGB int, not as a hex string.
    assertEquals(0xFF00FFFF, ((DotIndicatorView) find(home, DotIndicatorView.class)).paint.getColor());
    assertEquals("00FFFF", ((WeatherView) find(home, WeatherView.class)).color);
  }

  @Test
  public void anotherHomeAppGetsThePromptThatOpensHomeSettings() {
    IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
    home.addCategory(Intent.CATEGORY_HOME);
    // The higher priority makes the other app resolve as the home, so the fragment flags that it
    // is not the default.
    home.setPriority(100);
    installActivity("com.example.home", home);
    // This is the target of the prompt, the system home-settings screen.
    installActivity("com.example.settings", new IntentFilter(Settings.ACTION_HOME_SETTINGS));
    SettingsFragment fragment = openSettings();
    assertTrue(fragment.isNotDefaultLauncher);

    find(fragment.getView(), OpenHomeSettingsListener.class).performClick();
    Intent started = shadowOf(launcher).getNextStartedActivity();
    assertEquals(Settings.ACTION_HOME_SETTINGS, started.getAction());
  }

  @Test
  public void homeAppWithAdsOnBuildsTheBannerArea() {
    // The preference is set before openSettings so the fragment reads it when its view is built.
    prefs.putBoolean(R.string.pref_key__show_ads_key, true);
    SettingsFragment fragment = openSettings();

    View banner = fragment.getView().findViewById(R.id.ID_SETTING_ADS_BELOW_LAY);
    // The ad view is placed inside the banner layout under the list.
    assertSame(banner, fragment.adView.getParent());
    assertTrue(fragment.adView.adSize.adaptive);
  }

  @Test
  public void rowsWithAnAndroidScreenOpenItWhenOneAnswers() {
    installActivity("com.example.clock", new IntentFilter(Settings.ACTION_DATE_SETTINGS));
    SettingsFragment fragment = openSettings();

    // No activity answers the battery-saver row's action here, so nothing starts. The time row's
    // action does have one.
    clickRow(fragment, "BATTERY_SAVER");
    assertNull(shadowOf(launcher).getNextStartedActivity());
    clickRow(fragment, "TIME_FORMAT");
    assertEquals(Settings.ACTION_DATE_SETTINGS,
        shadowOf(launcher).getNextStartedActivity().getAction());
  }

  @Test
  public void screenLockRunsTheLockedActionAtOnceWithoutALockNotWhenCancelled() {
    startLauncher();
    final int[] runs = {0};
    Runnable action = new Runnable() {
      @Override
      public void run() {
        runs[0]++;
      }
    };
    // The action is set on the launcher before each click, since the listener runs whatever
    // lockedAction holds.
    launcher.lockedAction = action;
    // With no secure keyguard, the click runs the action at once.
    new ScreenLockClickListener(launcher).onClick(null);
    assertEquals(1, runs[0]);

    KeyguardManager keyguard = (KeyguardManager) launcher.getSystemService(Context.KEYGUARD_SERVICE);
    // Once the device is secure, the click asks for credentials instead. The cancelled result
    // below must not run the action, so the count stays 1.
    shadowOf(keyguard).setIsKeyguardSecure(true);
    shadowOf(keyguard).setIsDeviceSecure(true);
    launcher.lockedAction = action;
    new ScreenLockClickListener(launcher).onClick(null);
    Intent asked = shadowOf(launcher).getNextStartedActivity();
    shadowOf(launcher).receiveResult(asked, Activity.RESULT_CANCELED, null);
    assertEquals(1, runs[0]);
  }
}
