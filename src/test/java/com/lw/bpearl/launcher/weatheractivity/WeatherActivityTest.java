/*
 * Tests WeatherActivity and its city dialog against a local WeatherService, created for each test
 * with port 0 and then asked for its port. setUp stores that server's address under
 * weatherServiceKey for the activity's fetches. The activity reads and writes the city,
 * temperatures, unit and time stamps in the com.lw.bpearl.launcher preferences file, so tests seed
 * values there before opening the screen and read them after. Views are reached by child indexes
 * under weatherBackground and through static fields of CityDialogViews, LauncherSettings and
 * WeatherActivity, so a change to the layout order breaks row and subtitle.
 */
package com.lw.bpearl.launcher.weatheractivity;

import static com.lw.bpearl.launcher.TestApps.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lw.bpearl.launcher.Launcher;
import com.lw.bpearl.launcher.TestApps;
import com.lw.bpearl.launcher.utils.LauncherSettings;
import com.lw.bpearl.launcher.utils.LauncherUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import androidx.recyclerview.widget.RecyclerView;

import app.data.Preferences;
import app.launcher.pages.LauncherHomePage;
import app.launcher.pages.SettingsClickListener;
import app.overlay.SettingsFragment;
import app.weather.WeatherView;
import weatherservice.WeatherService;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {
    private WeatherService service;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        service = new WeatherService(0);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.lw.bpearl.launcher", Context.MODE_PRIVATE);
        prefs.edit().putString(LauncherSettings.weatherServiceKey, "http://127.0.0.1:" + service.getPort()).apply();
        // The fetch runs at once; its answer is applied when the main looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() throws Exception {
        service.stop();
    }

    /**
     * Starts the screen directly, without the launcher, for tests that need only the screen.
     */
    private WeatherActivity openScreen() {
        return Robolectric.buildActivity(WeatherActivity.class).setup().get();
    }

    /** Starts the launcher and taps its weather widget, as a user opens the screen. */
    private WeatherActivity openFromHome() {
        TestApps.install(20);
        Launcher launcher = TestApps.start().get();
        View widget = find(launcher.getWindow().getDecorView(), WeatherView.class);
        // A down at time 0 and an up 50 ms later at the same point make a short tap, which reaches
        // the widget through its own touch handling rather than performClick.
        widget.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        widget.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 20, 20, 0));
        return started(launcher);
    }

    private static WeatherActivity started(Launcher launcher) {
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        // Fails early if the tap started some other screen, before building the activity from the
        // captured intent.
        assertEquals(WeatherActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WeatherActivity.class, intent).setup().get();
    }

    /** The bottom rows in screen order: Refresh, Change city, Temperature unit. */
    private View row(WeatherActivity activity, int index) {
        // Child 6 of weatherBackground is the bottom block, and its first child holds the rows at
        // odd indexes, so index 0, 1 and 2 give children 1, 3 and 5.
        ViewGroup bottom = (ViewGroup) ((ViewGroup) activity.findViewById(com.lw.bpearl.launcher.R.id.weatherBackground)).getChildAt(6);
        ViewGroup order = (ViewGroup) bottom.getChildAt(0);
        return order.getChildAt(index * 2 + 1);
    }

    private String subtitle(WeatherActivity activity, int index, int child) {
        return text(((ViewGroup) ((ViewGroup) row(activity, index)).getChildAt(1)).getChildAt(child));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Formats the time a given number of minutes ago in a 12-hour pattern with an AM/PM marker. A
     * negative count gives a future time; for example, ago(-60) is an hour ahead.
     */
    private static String ago(int minutes) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MINUTE, -minutes);
        return new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH).format(time.getTime());
    }

    private void click(View view) {
        view.performClick();
        // Idling runs the fetch result that the task left on the main looper, so the checks see
        // the stored values and updated views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void searchCity(String city) {
        // In the entry row, child 0 is the city field and child 1 is the search button.
        LinearLayout entry = CityDialogViews.entryRow;
        ((EditText) entry.getChildAt(0)).setText(city);
        click(entry.getChildAt(1));
    }

    @Test
    public void showsStoredWeather() {
        prefs.edit().putString(LauncherSettings.cityNameKey, "Paris").putInt(LauncherSettings.tempKey, 9)
                .putInt(LauncherSettings.minTempKey, 7).putInt(LauncherSettings.maxTempKey, 12).apply();
        WeatherActivity activity = openFromHome();
        // Child 2 of the screen holds the place name at its child 1; children 3 and 5 of the
        // screen show the temperature and the min - max range.
        ViewGroup location = (ViewGroup) ((ViewGroup) activity.findViewById(com.lw.bpearl.launcher.R.id.weatherBackground)).getChildAt(2);
        assertEquals("Paris", text(location.getChildAt(1)));
        assertEquals("9°C", text(((ViewGroup) location.getParent()).getChildAt(3)));
        assertEquals("7 - 12°C", text(((ViewGroup) location.getParent()).getChildAt(5)));
    }

    @Test
    public void weatherSettingsRowOpensTheScreen() {
        TestApps.install(20);
        Launcher launcher = TestApps.start().get();
        find(LauncherHomePage.cardContainer, SettingsClickListener.class).performClick();
        TestApps.settle();
        SettingsFragment settings = (SettingsFragment) launcher.topScreen();
        int position = 0;
        while (!"WEATHER".equals(settings.items.get(position).tag)) {
            position++;
        }
        RecyclerView list = (RecyclerView) find(settings.getView(), RecyclerView.class);
        list.scrollToPosition(position);
        TestApps.settle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // With no city stored, the Change city row shows New York.
        assertEquals("New York", subtitle(started(launcher), 1, 0));
    }

    @Test
    public void refreshFetchesTheStoredCityOnceTheCacheIsOld() {
        prefs.edit().putString(LauncherSettings.cityNameKey, "Oslo").apply();
        WeatherActivity activity = openFromHome();
        // No fetch time is stored, and the refresh still fetches and stores the answer for Oslo.
        click(row(activity, 0));
        // Oslo is -3.9 °C at the stand-in; the whole degrees are cut toward zero.
        assertEquals(-3, prefs.getInt(LauncherSettings.tempKey, 0));
        assertEquals("Snow", prefs.getString(LauncherSettings.weatherMainKey, ""));
        assertEquals(-5, prefs.getInt(LauncherSettings.minTempKey, 0));
        // The fetch also writes a fresh time stamp, so the cache is no longer expired.
        assertFalse(WeatherActivity.isCacheExpired(prefs));
    }

    @Test
    public void refreshWithinTwoHoursOnlyStampsTheTime() {
        // 119 minutes is under the two-hour limit, so the refresh does not fetch: no temperature
        // is stored and the fetch time stays as given.
        String fetched = ago(119);
        prefs.edit().putString(LauncherSettings.cityNameKey, "Oslo").putString(LauncherSettings.lastUpdatedKey, fetched).apply();
        WeatherActivity activity = openScreen();
        click(row(activity, 0));
        assertFalse(prefs.contains(LauncherSettings.tempKey));
        assertEquals(fetched, prefs.getString(LauncherSettings.lastUpdatedKey, ""));
        // Only the refresh time changes, away from its default, and the Refresh row's second line
        // shows it.
        String stamped = prefs.getString(LauncherSettings.lastRefreshKey, LauncherSettings.defaultRefresh);
        assertFalse(stamped.equals(LauncherSettings.defaultRefresh));
        assertEquals(stamped, subtitle(activity, 0, 1));
    }

    @Test
    public void cacheExpiresPastTwoHoursOrWhenUnreadable() {
        // 121 minutes is past two hours and counts as expired. A future time is not expired, and a
        // string the pattern cannot parse counts as expired.
        prefs.edit().putString(LauncherSettings.lastUpdatedKey, ago(121)).apply();
        assertTrue(WeatherActivity.isCacheExpired(prefs));
        prefs.edit().putString(LauncherSettings.lastUpdatedKey, ago(-60)).apply();
        assertFalse(WeatherActivity.isCacheExpired(prefs));
        prefs.edit().putString(LauncherSettings.lastUpdatedKey, "yesterday").apply();
        assertTrue(WeatherActivity.isCacheExpired(prefs));
    }

    @Test
    public void changeCityLooksItUpAndStoresItOnceConfirmed() {
        WeatherActivity activity = openFromHome();
        click(row(activity, 1));
        searchCity("tokyo");
        // The lowercase query comes back shown as Tokyo and the confirm buttons appear, but the
        // stored city stays unset until a confirm button is pressed.
        assertEquals("Tokyo", text(CityDialogViews.cityNameView));
        assertEquals(View.VISIBLE, CityDialogViews.confirmButtons.getVisibility());
        assertEquals("New York", prefs.getString(LauncherSettings.cityNameKey, "New York"));
        // Child 0 of the confirm buttons stores the city together with its weather, here 17 for
        // the temperature.
        click(CityDialogViews.confirmButtons.getChildAt(0));
        assertEquals("Tokyo", prefs.getString(LauncherSettings.cityNameKey, ""));
        assertEquals(17, prefs.getInt(LauncherSettings.tempKey, 0));
        // The home widget reads the same values.
        Preferences widget = new Preferences(RuntimeEnvironment.getApplication());
        assertEquals("Tokyo", widget.getTempCity());
        assertEquals("Rain", widget.getTempCondition());
        assertEquals(20, widget.getTempMax());
        assertEquals("Tokyo", subtitle(activity, 1, 0));
        // Confirming also shows the city in the row and hides the dialog.
        assertEquals(View.GONE, LauncherSettings.dialogLayout.getVisibility());
    }

    @Test
    public void unknownCityShowsNotFoundAndRetry() {
        click(row(openFromHome(), 1));
        searchCity("Atlantis");
        // A name the server does not know shows the not-found text and the retry view; retry
        // brings the entry row back.
        assertEquals("Unable to find the city", text(CityDialogViews.cityNameView));
        assertEquals(View.VISIBLE, CityDialogViews.retryView.getVisibility());
        click(CityDialogViews.retryView);
        assertEquals(View.VISIBLE, CityDialogViews.entryRow.getVisibility());
    }

    @Test
    public void unitSwitchShowsFahrenheit() {
        prefs.edit().putInt(LauncherSettings.tempKey, -3).putInt(LauncherSettings.minTempKey, -5)
                .putInt(LauncherSettings.maxTempKey, 0).apply();
        WeatherActivity activity = openFromHome();
        click(row(activity, 2));
        // Child 2 of the dialog's first group picks Fahrenheit, which is stored as the unit F.
        click(((ViewGroup) LauncherSettings.dialogLayout.getChildAt(0)).getChildAt(2));
        assertEquals("F", prefs.getString(LauncherSettings.unitKey, ""));
        assertEquals("Fahrenheit", text(WeatherActivity.tempUnitView));
        // Stored values stay Celsius; -3 °C shows as 27 °F (26.6 rounded).
        assertEquals(-3, prefs.getInt(LauncherSettings.tempKey, 0));
        ViewGroup screen = activity.findViewById(com.lw.bpearl.launcher.R.id.weatherBackground);
        assertEquals("27°F", text(screen.getChildAt(3)));
        // The range converts each end: -5 °C is 23 °F and 0 °C is 32 °F. 21 °C is 69.8 °F and
        // rounds to 70.
        assertEquals("23 - 32°F", text(screen.getChildAt(5)));
        assertEquals(70, LauncherUtils.toFahrenheit(21));
    }

    @Test
    public void failedOrMalformedAnswersLeaveTheStoredWeather() {
        // An empty answer, an HTML page and JSON with only a name all leave the preferences
        // without a city.
        WeatherActivity.applyWeatherJsonWithCity(prefs, "");
        WeatherActivity.applyWeatherJsonWithCity(prefs, "<html>busy</html>");
        WeatherActivity.applyWeatherJsonWithCity(prefs, "{\"name\":\"Oslo\"}");
        assertFalse(prefs.contains(LauncherSettings.cityNameKey));
        // The stand-in's error status reads as a failed fetch.
        prefs.edit().putString(LauncherSettings.cityNameKey, "Atlantis").apply();
        click(row(openScreen(), 0));
        assertFalse(prefs.contains(LauncherSettings.tempKey));
    }

    @Test
    public void noNetworkShowsTheMessage() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline: Change city keeps the dialog hidden and shows a
        // snackbar instead.
        shadowOf(manager).setActiveNetworkInfo(null);
        WeatherActivity activity = openFromHome();
        click(row(activity, 1));
        assertEquals(View.GONE, LauncherSettings.dialogLayout.getVisibility());
        TextView message = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertNotNull(message);
        assertEquals("Please connect to the internet", text(message));
    }

    @Test
    public void backClosesOverlayThenDialogThenScreen() {
        WeatherActivity activity = openFromHome();
        click(row(activity, 1));
        View progress = activity.findViewById(com.lw.bpearl.launcher.R.id.weatherProgBarLay);
        // The progress overlay is made visible by hand so the first back has an overlay to close.
        progress.setVisibility(View.VISIBLE);
        // Each back closes one layer: the overlay, then the dialog with the screen left open, then
        // the screen itself.
        activity.onBackPressed();
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, LauncherSettings.dialogLayout.getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, LauncherSettings.dialogLayout.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
