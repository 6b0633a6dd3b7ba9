/*
 * Builds a weather screen in code on top of a layout resource, and fetches current conditions for
 * a city from an HTTP weather service. onCreate reads colours, font and the cached weather from
 * shared preferences, then adds a header, a centred temperature block and three tappable rows. The
 * created views are held in static fields so that the static helpers and the background fetch task
 * can update them when JSON arrives. Temperatures are stored in Celsius and converted only for
 * display, and a stored timestamp decides whether a refresh goes to the network.
 */
package com.lw.bpearl.launcher.weatheractivity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lw.bpearl.launcher.R;
import com.lw.bpearl.launcher.utils.LauncherSettings;
import com.lw.bpearl.launcher.utils.LauncherUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen state is split in two. Instance fields hold values read once in initSettings and used
 * while building views. Static fields hold the views and preferences that the static JSON helpers
 * and WeatherFetchTask reach without an activity reference. Each onCreate overwrites the static
 * view fields with the views of the newest instance.
 */
public class WeatherActivity extends AppCompatActivity {
    /**
     * Six-digit hex colour strings without a leading '#', chosen in initSettings by night mode;
     * every use prepends '#' before Color.parseColor.
     */
    private String backgroundColor;
    private String iconColor;
    private String dividerColor;
    private String textColor;
    boolean nightMode;

    private Context context;
    /**
     * Public so that code outside this class can change the unit label after the user picks a
     * unit; assigned in addTempUnitRow.
     */
    public static TextView tempUnitView;
    private static TextView cityView;
    /**
     * Holds the raw JSON of the last lookup that showCityResult parsed successfully, so a later
     * confirmation can apply it without fetching again; an empty or unparsable response leaves the
     * previous value in place.
     */
    static String lastJson = "";
    private static TextView locationView;
    private static TextView tempView;
    private static TextView descriptionView;
    private static TextView rangeView;
    private static TextView lastRefreshView;
    private static String selectedCity;
    /**
     * screenHeight excludes the status bar, and padding is one fortieth of the width; both are set
     * in initSettings and are the units for nearly every size and offset below.
     */
    int screenWidth;
    int screenHeight;
    int padding;
    private static Typeface typeface;
    /**
     * Set in initSettings to the "com.lw.bpearl.launcher" preferences file and shared with the
     * static helpers, which otherwise receive prefs as a parameter.
     */
    static SharedPreferences prefs;
    int fontSize;
    /**
     * Full-screen overlay shown while a fetch runs; static so that WeatherFetchTask's callbacks
     * can toggle it.
     */
    private static RelativeLayout progressLayout;
    /**
     * Snapshot of the cached weather taken by initSettings; temp stays in Celsius until
     * addWeatherInfo converts it in place for a non-Celsius unit.
     */
    private String cityName = "";
    private int temp;
    private String weatherDescription = "";
    private Activity activity;
    private String unit = "";

    /**
     * Downloads current weather for one city query off the main thread and hands the body to up to
     * two consumers. saveToPrefs stores and displays it through applyWeatherJson. showInDialog
     * shows the matched city name for confirmation through showCityResult. The refresh row uses
     * (true, false). Any empty result, whether from no network or from an exception, reaches
     * onPostExecute as "" and is ignored or reported there.
     */
    @SuppressLint("StaticFieldLeak")
    public static class WeatherFetchTask extends AsyncTask<String, String, String> {
        Context context;
        SharedPreferences prefs;
        boolean saveToPrefs;
        boolean showInDialog;

        WeatherFetchTask(Context context, SharedPreferences prefs, boolean saveToPrefs, boolean showInDialog) {
            this.context = context;
            this.prefs = prefs;
            this.saveToPrefs = saveToPrefs;
            this.showInDialog = showInDialog;
        }

        /**
         * Runs on the main thread before doInBackground; the overlay also swallows taps on the
         * screen behind it until onPostExecute hides it.
         */
        @Override
        protected void onPreExecute() {
            if (progressLayout != null) {
                progressLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(String... query) {
            if (LauncherUtils.isNetworkAvailable(context)) {
                String link = prefs.getString(LauncherSettings.weatherServiceKey, LauncherSettings.defaultWeatherService) + "/data/2.5/weather?q=" + query[0] + "&units=metric&APPID=" + LauncherSettings.apiKey;
                try {
                    URL url = new URL(link);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.connect();
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader bufferedReader;
                    // The two branches decode the body the same way; StandardCharsets is only used
                    // from KitKat on, and older releases name the charset by string.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                    } else {
                        bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                    }
                    // Each line is kept with a trailing newline, so the returned text ends with
                    // "\n"; JSONObject accepts the trailing whitespace.
                    StringBuffer stringBuffer = new StringBuffer();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuffer.append(line);
                        stringBuffer.append("\n");
                    }
                    return stringBuffer.toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return "";
        }

        /**
         * Back on the main thread the overlay is hidden first, so it disappears even when the
         * result is empty and neither consumer changes anything.
         */
        @Override
        protected void onPostExecute(String result) {
            if (progressLayout != null) {
                progressLayout.setVisibility(View.GONE);
            }
            if (saveToPrefs) {
                applyWeatherJson(prefs, result);
            }
            if (showInDialog) {
                showCityResult(context, result);
            }
        }
    }

    /**
     * Parses a current-weather response, caches it in preferences and, if the screen's views
     * exist, shows it. The city comes from "name", the description from "main" of the first
     * "weather" element, and the temperature from main.temp. org.json's getInt truncates a
     * decimal, so 21.7 is stored as 21. Min and max are derived from that single temperature by
     * LauncherUtils rather than read from the response. An empty string does nothing, and a
     * missing key raises JSONException, which is printed and skips every later step, including the
     * cache writes.
     */
    private static void applyWeatherJson(SharedPreferences prefs, String json) {
        if (!json.equals("")) {
            try {
                JSONObject object = new JSONObject(json);
                String cityName = object.get("name").toString();
                String weatherDescription = ((JSONObject) object.getJSONArray("weather").get(0)).get("main").toString();
                int temp = ((JSONObject) object.get("main")).getInt("temp");
                int min = LauncherUtils.getMin(temp);
                int max = LauncherUtils.getMax(temp);

                // The 12-hour "dd-MM-yyyy hh:mm:ss aa" pattern must match the one isCacheExpired
                // parses, or that check fails to parse and treats the cache as expired.
                Date date = Calendar.getInstance().getTime();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH);
                String today = simpleDateFormat.format(date.getTime());

                // Each value is written with its own editor and apply, so the writes are queued
                // one after another rather than committed as one unit. lastUpdated drives expiry,
                // while lastRefresh is only the text shown under the refresh row.
                prefs.edit().putString(LauncherSettings.cityNameKey, cityName).apply();
                prefs.edit().putString(LauncherSettings.weatherMainKey, weatherDescription).apply();
                prefs.edit().putInt(LauncherSettings.tempKey, temp).apply();
                prefs.edit().putInt(LauncherSettings.minTempKey, min).apply();
                prefs.edit().putInt(LauncherSettings.maxTempKey, max).apply();
                prefs.edit().putString(LauncherSettings.lastUpdatedKey, today).apply();
                prefs.edit().putString(LauncherSettings.lastRefreshKey, today).apply();
                prefs.edit().putBoolean(LauncherSettings.cacheValidKey, true).apply();

                // The views are null until an activity has run addWeatherInfo and addRefreshRow,
                // so the cache is updated even when no weather screen has been built.
                if (lastRefreshView != null && tempView != null && descriptionView != null && rangeView != null) {
                    String unit = prefs.getString(LauncherSettings.unitKey, LauncherSettings.defaultUnit);
                    // Only an exact case-insensitive "F" converts; cached values stay Celsius, and
                    // only these local copies change.
                    if ("F".equalsIgnoreCase(unit)) {
                        temp = LauncherUtils.toFahrenheit(temp);
                        min = LauncherUtils.toFahrenheit(min);
                        max = LauncherUtils.toFahrenheit(max);
                    }
                    String tempUnit = temp + "°" + unit;
                    String rangeUnit = min + " - " + max + "°" + unit;

                    tempView.setText(tempUnit);
                    descriptionView.setText(weatherDescription);
                    rangeView.setText(rangeUnit);
                    lastRefreshView.setText(prefs.getString(LauncherSettings.lastRefreshKey, LauncherSettings.defaultRefresh));
                }
                animateSwap(tempView,descriptionView,rangeView);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Does the same parsing, caching and unit handling as applyWeatherJson, and also writes the
     * city name into the location label and the change-city subtitle. The display step therefore
     * also needs locationView and cityView to be non-null. Being public and static, it can be
     * called with JSON kept elsewhere, such as lastJson after the user confirms a city.
     */
    public static void applyWeatherJsonWithCity(SharedPreferences prefs, String json) {
        if (!json.equals("")) {
            try {
                JSONObject object = new JSONObject(json);
                String cityName = object.get("name").toString();
                String weatherDescription = ((JSONObject) object.getJSONArray("weather").get(0)).get("main").toString();
                int temp = ((JSONObject) object.get("main")).getInt("temp");
                int min = LauncherUtils.getMin(temp);
                int max = LauncherUtils.getMax(temp);

                Date date = Calendar.getInstance().getTime();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH);
                String today = simpleDateFormat.format(date.getTime());

                prefs.edit().putString(LauncherSettings.cityNameKey, cityName).apply();
                prefs.edit().putString(LauncherSettings.weatherMainKey, weatherDescription).apply();
                prefs.edit().putInt(LauncherSettings.tempKey, temp).apply();
                prefs.edit().putInt(LauncherSettings.minTempKey, min).apply();
                prefs.edit().putInt(LauncherSettings.maxTempKey, max).apply();
                prefs.edit().putString(LauncherSettings.lastUpdatedKey, today).apply();
                prefs.edit().putString(LauncherSettings.lastRefreshKey, today).apply();
                prefs.edit().putBoolean(LauncherSettings.cacheValidKey, true).apply();

                if (lastRefreshView != null && tempView != null && descriptionView != null && rangeView != null && locationView != null && cityView != null) {
                    String unit = prefs.getString(LauncherSettings.unitKey, LauncherSettings.defaultUnit);
                    if ("F".equalsIgnoreCase(unit)) {
                        temp = LauncherUtils.toFahrenheit(temp);
                        min = LauncherUtils.toFahrenheit(min);
                        max = LauncherUtils.toFahrenheit(max);
                    }
                    String tempUnit = temp + "°" + unit;
                    String rangeUnit = min + " - " + max + "°" + unit;

                    tempView.setText(tempUnit);
                    locationView.setText(cityName);
                    cityView.setText(cityName);
                    descriptionView.setText(weatherDescription);
                    rangeView.setText(rangeUnit);
                    lastRefreshView.setText(prefs.getString(LauncherSettings.lastRefreshKey, LauncherSettings.defaultRefresh));
                }
                animateSwap(tempView, descriptionView, rangeView);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Fills the shared city dialog views from a lookup response. A parsable body shows the matched
     * city name, asks for confirmation, reveals the confirm buttons, hides the entry row and error
     * text, and remembers the JSON in lastJson. An empty body shows the not-found message with the
     * error and retry views. A non-empty body that lacks "name" is only logged and leaves the
     * dialog unchanged.
     */
    private static void showCityResult(Context context, String json) {
        if (!json.equals("")) {
            try {
                JSONObject object = new JSONObject(json);
                String cityName = object.get("name").toString();
                CityDialogViews.cityNameView.setText(cityName);
                CityDialogViews.messageView.setText(context.getResources().getString(R.string.is_this_correct));
                CityDialogViews.confirmButtons.setVisibility(View.VISIBLE);
                CityDialogViews.entryRow.setVisibility(View.GONE);
                CityDialogViews.errorView.setVisibility(View.GONE);
                lastJson = json;
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        } else {
            CityDialogViews.cityNameView.setText(context.getResources().getString(R.string.unableToFindCity));
            CityDialogViews.messageView.setText("");
            CityDialogViews.entryRow.setVisibility(View.GONE);
            CityDialogViews.errorView.setVisibility(View.VISIBLE);
            CityDialogViews.retryView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Redraws temperature and range from the cached Celsius values, for example after the unit
     * setting changes; nothing is fetched. Here any unit other than "C" is converted, whereas the
     * JSON helpers convert only for "F".
     */
    public static void refreshTemperatureViews(SharedPreferences prefs) {
        String unit = prefs.getString(LauncherSettings.unitKey, LauncherSettings.defaultUnit);
        int temp = prefs.getInt(LauncherSettings.tempKey, LauncherSettings.defaultTemp);
        int min = prefs.getInt(LauncherSettings.minTempKey, LauncherSettings.defaultMin);
        int max = prefs.getInt(LauncherSettings.maxTempKey, LauncherSettings.defaultMax);

        if (tempView != null && rangeView != null) {
            if ("C".equalsIgnoreCase(unit)) {
                String tempUnit = temp + "°" + unit;
                String rangeUnit = min + " - " + max + "°" + unit;

                tempView.setText(tempUnit);
                rangeView.setText(rangeUnit);
            } else {
                String tempUnit = LauncherUtils.toFahrenheit(temp) + "°" + unit;
                String rangeUnit = LauncherUtils.toFahrenheit(min) + " - " + LauncherUtils.toFahrenheit(max) + "°" + unit;

                tempView.setText(tempUnit);
                rangeView.setText(rangeUnit);
            }
        }
        animateSwap(tempView,descriptionView,rangeView);
    }

    /**
     * Reports whether the last successful fetch is more than two hours old. The cutoff is
     * formatted with the same pattern and parsed back so both dates carry the same one-second
     * precision. For example, at 03:30:10 PM the cutoff is 01:30:10 PM; a stored 01:15:00 PM is
     * before it, so the method returns true, while 02:00:00 PM returns false. A stored value that
     * does not match the pattern throws ParseException and also returns true, so refresh then
     * fetches.
     */
    public static boolean isCacheExpired(SharedPreferences prefs) {
        Date lastUpdated;
        Date cutoff;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH);

        String storedTime = prefs.getString(LauncherSettings.lastUpdatedKey, LauncherSettings.defaultRefresh);
        Calendar now = Calendar.getInstance();
        now.add(Calendar.HOUR, -2);
        cutoff = now.getTime();
        String twoHoursAgo = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH).format(cutoff);

        try {
            cutoff = simpleDateFormat.parse(twoHoursAgo);
            lastUpdated = simpleDateFormat.parse(storedTime);
            if (cutoff != null && cutoff.compareTo(lastUpdated) > 0) {
                return true;
            }
        } catch (ParseException ex) {
            ex.printStackTrace();
            return true;
        }
        return false;
    }

    /**
     * initSettings must run first because requestWindowFeature has to precede setContentView and
     * because it sets the sizes, colours and cached values the builders read. initDialog and
     * initProgressBar look up views in the inflated layout, so they follow setContentView. The
     * header, weather block and bottom rows are then added to the same root in drawing order.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initSettings();

        setContentView(R.layout.activity_weather);

        RelativeLayout layout = findViewById(R.id.weatherBackground);
        layout.setBackgroundColor(Color.parseColor("#" + backgroundColor));

        initDialog();

        initProgressBar();

        addHeader(context, layout);

        addWeatherInfo(layout);

        addBottomRows(layout);
    }

    /**
     * Adds the change-city row: a divider, then a tappable block with a title and a subtitle
     * showing the current city in cityView. The block is screenWidth - 4 * padding wide, so a
     * 1080-pixel screen gives 1080 - 108 = 972. It is rowHeight / 3 - screenWidth / 200 high, so a
     * rowHeight of 666 gives 222 - 5 = 217.
     */
    private void addChangeCityRow(final RelativeLayout layout, LinearLayout bottom, int rowHeight) {
        addDivider(bottom, context, screenWidth - padding * 4);
        LinearLayout rowContainer = new LinearLayout(context);
        rowContainer.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - padding * 4, rowHeight / 3 - screenWidth / 200));
        rowContainer.setGravity(Gravity.CENTER);
        bottom.addView(rowContainer);
        rowContainer.setOrientation(LinearLayout.VERTICAL);

        // The city dialog is only offered with a network connection. The shared dialog container
        // is cleared before the new content is added, so at most one dialog's views are in it.
        // Without a connection a snackbar is shown from Lollipop MR1 on, and a toast before that.
        rowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LauncherUtils.isNetworkAvailable(context)) {
                    LauncherSettings.dialogLayout.removeAllViews();
                    LauncherSettings.dialogLayout.addView(CityDialogViews.create(
                            context,
                            screenWidth,
                            selectedCity,
                            typeface,
                            prefs,
                            activity,
                            fontSize,
                            textColor,
                            backgroundColor
                    ));
                    LauncherSettings.dialogLayout.setVisibility(View.VISIBLE);
                } else {
                    String message = context.getResources().getString(R.string.connectToInternet);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                        LauncherUtils.showSnackbar(context, layout, message, backgroundColor);
                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        TextView title = new TextView(context);
        // Title and subtitle share (rowHeight / 3 - 3) in a 3:2 split. With rowHeight 666 that is
        // 219, giving a 131-pixel title and an 87-pixel subtitle after integer division.
        title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (rowHeight / 3 - 3) * 3 / 5));
        title.setText(context.getResources().getString(R.string.changeCity));
        title.setPadding(20, 0, 0, 0);
        title.setGravity(Gravity.BOTTOM);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setMaxLines(1);
        LauncherUtils.styleText(title, 20, fontSize, textColor, typeface, Typeface.NORMAL);
        rowContainer.addView(title);

        LinearLayout subtitleLayout = new LinearLayout(context);
        subtitleLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (rowHeight / 3 - 3) * 2 / 5));
        subtitleLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowContainer.addView(subtitleLayout);

        cityView = new TextView(context);
        LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tParams.setMargins(25, 0, 0, 0);
        cityView.setLayoutParams(tParams);
        cityView.setText(cityName);
        cityView.setGravity(Gravity.CENTER_VERTICAL);
        // "80" is concatenated in front of the six-digit text colour, so "000000" becomes
        // "80000000"; the title rows pass the plain six digits.
        LauncherUtils.styleText(cityView, 12, fontSize, 80 + textColor, typeface, Typeface.NORMAL);
        subtitleLayout.addView(cityView);
    }

    /**
     * Adds the temperature-unit row in the same shape as the change-city row. The subtitle names
     * the unit, and its view is kept in the public static tempUnitView. A tap opens the dialog
     * built by CityListView.create in the shared dialog container, and it also needs a network
     * connection.
     */
    private void addTempUnitRow(final RelativeLayout layout, LinearLayout bottom, int rowHeight) {
        addDivider(bottom, context, screenWidth - padding * 4);
        LinearLayout rowContainer = new LinearLayout(context);
        rowContainer.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - padding * 4, rowHeight / 3 - screenWidth / 200));
        rowContainer.setGravity(Gravity.CENTER);
        rowContainer.setOrientation(LinearLayout.VERTICAL);
        bottom.addView(rowContainer);

        rowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LauncherUtils.isNetworkAvailable(context)) {
                    LauncherSettings.dialogLayout.removeAllViews();
                    LauncherSettings.dialogLayout.addView(CityListView.create(
                            context,
                            screenWidth,
                            backgroundColor,
                            typeface,
                            prefs,
                            fontSize,
                            textColor,
                            backgroundColor
                    ));
                    LauncherSettings.dialogLayout.setVisibility(View.VISIBLE);
                } else {
                    String message = context.getResources().getString(R.string.connectToInternet);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                        LauncherUtils.showSnackbar(context, layout, message, backgroundColor);
                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        TextView title = new TextView(context);
        title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (rowHeight / 3 - 3) * 3 / 5));
        title.setText(context.getResources().getString(R.string.tempUnit));
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setMaxLines(1);
        title.setPadding(20, 0, 0, 0);
        title.setGravity(Gravity.BOTTOM);
        LauncherUtils.styleText(title, 20, fontSize, textColor, typeface, Typeface.NORMAL);
        rowContainer.addView(title);

        LinearLayout subtitleLayout = new LinearLayout(context);
        subtitleLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (rowHeight / 3 - 3) * 2 / 5));
        subtitleLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowContainer.addView(subtitleLayout);

        tempUnitView = new TextView(context);
        LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tParams.setMargins(25, 0, 0, 0);
        tempUnitView.setLayoutParams(tParams);
        // The Celsius label needs an exact "C"; any other stored unit shows the Fahrenheit label.
        if ("C".equals(prefs.getString(LauncherSettings.unitKey, LauncherSettings.defaultUnit))) {
            tempUnitView.setText(context.getResources().getString(R.string.celsius));
        } else {
            tempUnitView.setText(context.getResources().getString(R.string.fahrenheit));
        }
        tempUnitView.setGravity(Gravity.CENTER_VERTICAL);
        LauncherUtils.styleText(tempUnitView, 12, fontSize, 80 + textColor, typeface, Typeface.NORMAL);
        subtitleLayout.addView(tempUnitView);
    }

    /**
     * Adds the refresh row. Its subtitle shows the label and the stored last-refresh time, and
     * that time view is kept in the static lastRefreshView so that applyWeatherJson can update it
     * after a fetch.
     */
    private void addRefreshRow(final RelativeLayout layout, LinearLayout bottom, int rowHeight) {
        addDivider(bottom, context, screenWidth - padding * 4);
        LinearLayout rowContainer = new LinearLayout(context);
        rowContainer.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - padding * 4, rowHeight / 3 - screenWidth / 200));
        rowContainer.setGravity(Gravity.CENTER);
        rowContainer.setOrientation(LinearLayout.VERTICAL);
        bottom.addView(rowContainer);

        rowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap requires a network connection even when nothing will be fetched. Only an
                // expired cache starts WeatherFetchTask for the stored city name, saving the
                // result without the dialog. A fresh cache only stamps lastRefresh with the
                // current time and replays the flip, while lastUpdated is left unchanged, so
                // expiry still counts from the last real fetch.
                if (LauncherUtils.isNetworkAvailable(context)) {
                    if (isCacheExpired(prefs)) {
                        String query = prefs.getString(LauncherSettings.cityNameKey, LauncherSettings.defaultCity);
                        new WeatherFetchTask(context, prefs, true, false).execute(query);
                    } else {
                        Date date = Calendar.getInstance().getTime();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH);
                        String today = simpleDateFormat.format(date);
                        prefs.edit().putString(LauncherSettings.lastRefreshKey, today).apply();
                        lastRefreshView.setText(today);
                        animateSwap(tempView, descriptionView, rangeView);
                    }
                } else {
                    String message = context.getResources().getString(R.string.connectToInternet);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                        LauncherUtils.showSnackbar(context, layout, message, backgroundColor);
                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        TextView title = new TextView(context);
        title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (rowHeight / 3 - 3) * 3 / 5));
        title.setText(context.getResources().getString(R.string.refresh));
        title.setPadding(20, 0, 0, 0);
        title.setGravity(Gravity.BOTTOM);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setMaxLines(1);
        LauncherUtils.styleText(title, 20, fontSize, textColor, typeface, Typeface.NORMAL);
        rowContainer.addView(title);

        LinearLayout subtitleLayout = new LinearLayout(context);
        subtitleLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (rowHeight / 3 - 3) * 2 / 5));
        subtitleLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowContainer.addView(subtitleLayout);

        TextView lastRefreshLabelView = new TextView(context);
        LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tParams.setMargins(25, 0, 0, 0);
        lastRefreshLabelView.setLayoutParams(tParams);
        lastRefreshLabelView.setText(context.getResources().getString(R.string.lastRefresh));
        lastRefreshLabelView.setGravity(Gravity.CENTER_VERTICAL);
        LauncherUtils.styleText(lastRefreshLabelView, 12, fontSize, 80 + textColor, typeface, Typeface.NORMAL);
        subtitleLayout.addView(lastRefreshLabelView);

        String stored = prefs.getString(LauncherSettings.lastRefreshKey, LauncherSettings.defaultRefresh);
        lastRefreshView = new TextView(context);
        tParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tParams.setMargins(10, 0, 0, 0);
        lastRefreshView.setLayoutParams(tParams);
        lastRefreshView.setText(stored);
        lastRefreshView.setGravity(Gravity.CENTER_VERTICAL);
        LauncherUtils.styleText(lastRefreshView, 12, fontSize, 80 + textColor, typeface, Typeface.NORMAL);
        subtitleLayout.addView(lastRefreshView);
    }

    /**
     * Plays a horizontal flip on each of the three views: scaleX shrinks from 1 to 0 in 100 ms,
     * and the matching listener then grows it back from 0 to 1 in another 100 ms. The three pairs
     * start together, so the whole effect takes about 200 ms. Callers set the new text before
     * calling, so the flip marks the change rather than revealing it halfway through.
     */
    public static void animateSwap(View tempView,View descriptionView,View rangeView){
        final ObjectAnimator animator1 = ObjectAnimator.ofFloat(tempView, "scaleX", 1.00f, 0.00f);
        final ObjectAnimator animator2 = ObjectAnimator.ofFloat(tempView, "scaleX", 0.00f, 1.00f);
        animator1.setInterpolator(new DecelerateInterpolator());
        animator1.setDuration(100);
        animator2.setDuration(100);
        animator2.setInterpolator(new AccelerateDecelerateInterpolator());
        animator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animator2.start();
            }
        });
        animator1.start();

        final ObjectAnimator animator3 = ObjectAnimator.ofFloat(descriptionView, "scaleX", 1.00f, 0.00f);
        final ObjectAnimator animator4 = ObjectAnimator.ofFloat(descriptionView, "scaleX", 0.00f, 1.00f);
        animator3.setInterpolator(new DecelerateInterpolator());
        animator3.setDuration(100);
        animator4.setDuration(100);
        animator4.setInterpolator(new AccelerateDecelerateInterpolator());
        animator3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animator4.start();
            }
        });
        animator3.start();

        final ObjectAnimator animator5 = ObjectAnimator.ofFloat(rangeView, "scaleX", 1.00f, 0.00f);
        final ObjectAnimator animator6 = ObjectAnimator.ofFloat(rangeView, "scaleX", 0.00f, 1.00f);
        animator5.setInterpolator(new DecelerateInterpolator());
        animator5.setDuration(100);
        animator6.setDuration(100);
        animator6.setInterpolator(new AccelerateDecelerateInterpolator());
        animator5.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animator6.start();
            }
        });
        animator5.start();
    }

    /**
     * Appends a one-pixel-high line of the given width in the divider colour to a vertical list of
     * rows.
     */
    private void addDivider(LinearLayout bottom, Context context, int width) {
        RelativeLayout divider = new RelativeLayout(context);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(width, 1);
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(Color.parseColor("#" + dividerColor));
        bottom.addView(divider);
    }

    /**
     * Adds the top bar: a square back button headerHeight wide, with screenWidth / 8 giving 135 on
     * a 1080-pixel screen, then a centred title and a one-pixel divider placed at y = headerHeight
     * on the root. The local padding of headerHeight / 4, 33 in that example, hides the field of
     * the same name inside this method.
     */
    private void addHeader(Context context, RelativeLayout layout) {
        final int headerHeight = screenWidth / 8;

        LinearLayout header = new LinearLayout(context);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(screenWidth, headerHeight);
        header.setLayoutParams(headerParams);
        header.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(header);

        int padding = headerHeight / 4;

        ImageView back = new ImageView(context);
        back.setLayoutParams(new LinearLayout.LayoutParams(headerHeight, headerHeight));
        back.setPadding(padding, padding, padding, padding);
        back.setImageResource(R.drawable.ic_back);
        back.setColorFilter(Color.parseColor("#" + iconColor));
        header.addView(back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        TextView headerText = new TextView(context);
        // The title takes the remaining width by weight, and its right margin equals the back
        // button's width, so the text is centred across the whole screen rather than only the
        // space beside the button.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(screenWidth, headerHeight, 1);
        textParams.setMargins(0, 0, headerHeight, 0);
        headerText.setLayoutParams(textParams);
        headerText.setText(context.getResources().getString(R.string.weather));
        LauncherUtils.styleText(headerText, 18, fontSize, textColor, typeface, Typeface.BOLD);
        headerText.setGravity(Gravity.CENTER);
        header.addView(headerText);

        RelativeLayout divider = new RelativeLayout(context);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(screenWidth, 1);
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(Color.parseColor("#" + dividerColor));
        divider.setY(headerHeight);
        layout.addView(divider);
    }

    /**
     * Places the location line, the large temperature, the description and the range with absolute
     * y offsets inside the root RelativeLayout. On a 1080 by 2000 screen, padding is 27, so the
     * location row sits at 270 and the temperature at 2000 / 6 + 135 ≈ 468. The description adds
     * screenHeight / 5 and 5 more padding units, and the range sits a further screenWidth / 14
     * below that. The range offset uses integer division, the others float.
     */
    private void addWeatherInfo(RelativeLayout layout) {
        LinearLayout wLoc = new LinearLayout(context);
        LinearLayout.LayoutParams wLocParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wLoc.setLayoutParams(wLocParams);
        wLoc.setGravity(Gravity.CENTER);
        wLoc.setOrientation(LinearLayout.HORIZONTAL);
        wLoc.setY(padding * 10);
        layout.addView(wLoc);

        ImageView wLocImg = new ImageView(context);
        wLocImg.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 14, screenWidth / 14));
        wLocImg.setImageResource(R.drawable.location);
        wLoc.addView(wLocImg);
        wLocImg.setColorFilter(Color.parseColor("#" + iconColor));

        locationView = new TextView(context);
        LinearLayout.LayoutParams locParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        locationView.setLayoutParams(locParams);
        locationView.setGravity(Gravity.CENTER);
        locationView.setText(cityName);
        locationView.setTextColor(Color.BLACK);
        LauncherUtils.styleText(locationView, 20, fontSize, textColor, typeface, Typeface.NORMAL);
        wLoc.addView(locationView);

        tempView = new TextView(context);
        RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tempView.setLayoutParams(tParams);
        tempView.setGravity(Gravity.CENTER);
        tempView.setY((screenHeight / 6.0F) + padding * 5);
        LauncherUtils.styleText(tempView, 100, fontSize, textColor, typeface, Typeface.NORMAL);
        layout.addView(tempView);

        // The temp field itself is replaced by the Fahrenheit value in the else branch, so it no
        // longer holds Celsius after this point.
        if ("C".equalsIgnoreCase(unit)) {
            String tem = temp + "°" + unit;
            tempView.setText(tem);
        } else {
            temp = LauncherUtils.toFahrenheit(temp);
            String tem = temp + "°" + unit;
            tempView.setText(tem);
        }

        descriptionView = new TextView(context);
        LinearLayout.LayoutParams desParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth / 14);
        descriptionView.setLayoutParams(desParams);
        descriptionView.setText(weatherDescription);
        descriptionView.setGravity(Gravity.CENTER);
        descriptionView.setY((screenHeight / 6.0F) + (screenHeight / 5.0F) + padding * 10);
        LauncherUtils.styleText(descriptionView, 20, fontSize, textColor, typeface, Typeface.NORMAL);
        layout.addView(descriptionView);

        // Min and max are read from preferences here rather than from fields filled in
        // initSettings, and they stay in Celsius until formatted.
        int min = prefs.getInt(LauncherSettings.minTempKey, LauncherSettings.defaultMin);
        int max = prefs.getInt(LauncherSettings.maxTempKey, LauncherSettings.defaultMax);

        rangeView = new TextView(context);
        RelativeLayout.LayoutParams rangeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rangeView.setLayoutParams(rangeParams);
        rangeView.setGravity(Gravity.CENTER);
        rangeView.setTextColor(Color.WHITE);
        rangeView.setY((screenHeight / 6) + (screenHeight / 5) + (screenWidth / 14) + padding * 10);
        LauncherUtils.styleText(rangeView, 22, fontSize, textColor, typeface, Typeface.NORMAL);
        layout.addView(rangeView);

        if ("C".equalsIgnoreCase(unit)) {
            String ran = min + " - " + max + "°" + unit;
            rangeView.setText(ran);
        } else {
            String ran = LauncherUtils.toFahrenheit(min) + " - " + LauncherUtils.toFahrenheit(max) + "°" + unit;
            rangeView.setText(ran);
        }
    }

    /**
     * Pins a container to the bottom of the root and stacks the three rows in it: refresh, change
     * city, temperature unit. rowHeight is a third of the usable height, and each row takes a
     * third of that, so the rows together fill about a third of the screen.
     */
    private void addBottomRows(RelativeLayout layout) {
        RelativeLayout bottom = new RelativeLayout(context);
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottom.setLayoutParams(relParams);
        relParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottom.setGravity(Gravity.CENTER);
        layout.addView(bottom);

        LinearLayout rows = new LinearLayout(context);
        rows.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setGravity(Gravity.CENTER);
        bottom.addView(rows);

        final int rowHeight = screenHeight / 3;
        addRefreshRow(layout, rows, rowHeight);
        addChangeCityRow(layout, rows, rowHeight);
        addTempUnitRow(layout, rows, rowHeight);
    }

    /**
     * Sets everything the builders depend on. The context and activity references, the shared
     * preferences, the screen metrics and the font come first. The language is then applied, and
     * the night-mode palette and the system bar colours are chosen. The cached city, description,
     * unit and Celsius temperature are loaded into fields last. Without a stored font or size, the
     * FjallaOne asset and a size of 10 are used.
     */
    private void initSettings() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        context = this;
        activity = this;

        prefs = getSharedPreferences("com.lw.bpearl.launcher", MODE_PRIVATE);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels - LauncherUtils.getStatusBarHeight(context);
        padding = screenWidth / 40;

        String selectedFont = prefs.getString("SELECTED_TYPEFACE", "fonts/FjallaOne-Regular.ttf");
        typeface = Typeface.createFromAsset(getAssets(), selectedFont);
        fontSize = prefs.getInt("FONT_SIZE", 10);

        LauncherUtils.applyLanguage(activity, prefs);

        if (prefs.getBoolean(LauncherSettings.nightModeKey, false)) {
            backgroundColor = "000000";
            textColor = "FFFFFF";
            iconColor = "D3D3D3";
            dividerColor = "282828";
            nightMode = true;
        } else {
            backgroundColor = "FFFFFF";
            textColor = "000000";
            iconColor = "000000";
            dividerColor = "E8E8E8";
            nightMode = false;
        }

        // On Marshmallow and later, the light-status-bar flag, plus the light-navigation-bar flag
        // from Oreo, is added only in day mode so the bar icons stay readable on the white
        // background. On Lollipop, FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required before the bar
        // colours take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
            if (!nightMode) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
            activity.getWindow().setStatusBarColor(Color.parseColor("#" + backgroundColor));
            activity.getWindow().setNavigationBarColor(Color.parseColor("#" + backgroundColor));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.parseColor("#" + backgroundColor));
            window.setStatusBarColor(Color.parseColor("#" + backgroundColor));
        }

        cityName = prefs.getString(LauncherSettings.cityNameKey, LauncherSettings.defaultCity);
        weatherDescription = prefs.getString(LauncherSettings.weatherMainKey, LauncherSettings.defaultWeather);
        unit = prefs.getString(LauncherSettings.unitKey, LauncherSettings.defaultUnit);
        temp = prefs.getInt(LauncherSettings.tempKey, LauncherSettings.defaultTemp);
    }

    /**
     * Stores this screen's dialog container in LauncherSettings.dialogLayout, where the row click
     * handlers and dialog builders reach it, and starts it hidden. Tapping the container dismisses
     * it: its background colour is reset, it is hidden and emptied, and the soft keyboard is
     * closed.
     */
    private void initDialog() {
        LauncherSettings.dialogLayout = findViewById(R.id.weatherActivityDialogLayout);
        LauncherSettings.dialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherSettings.dialogLayout.setBackgroundColor(Color.parseColor("#D9000000"));
                LauncherSettings.dialogLayout.setVisibility(View.GONE);
                LauncherSettings.dialogLayout.removeAllViews();
                LauncherUtils.dismissKeyboard(activity);
            }
        });
        LauncherSettings.dialogLayout.setVisibility(View.GONE);
    }

    /**
     * Only stores the overlay in the static field; it stays hidden until
     * WeatherFetchTask.onPreExecute shows it.
     */
    private void initProgressBar() {
        progressLayout = findViewById(R.id.weatherProgBarLay);
        progressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consumes clicks so they don't reach the views behind the progress overlay.
            }
        });
    }

    /**
     * Back closes the topmost layer first: the progress overlay, then the dialog, and only then
     * the screen. Hiding the overlay does not cancel a running fetch, whose onPostExecute still
     * applies its result. The dialog is hidden but not emptied here; the next open clears it
     * through removeAllViews.
     */
    @Override
    public void onBackPressed() {
        if (progressLayout != null && progressLayout.getVisibility() == View.VISIBLE) {
            progressLayout.setVisibility(View.GONE);
        } else if (LauncherSettings.dialogLayout != null && LauncherSettings.dialogLayout.getVisibility() == View.VISIBLE) {
            LauncherSettings.dialogLayout.setVisibility(View.GONE);
        } else {
            activity.finish();
        }
    }
}
