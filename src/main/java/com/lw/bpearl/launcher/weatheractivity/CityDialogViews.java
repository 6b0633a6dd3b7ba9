/*
 * Builds the change-city dialog as a vertical column and publishes its rows through static fields,
 * so code outside the builder can switch which row is visible after a lookup. The search button
 * hands the typed text to a weather fetch. The yes button applies the last fetched JSON and closes
 * the shared dialog overlay, while no and retry call showEntry to bring the entry row back. create
 * must run before any of these handlers or showEntry, since they all read the static fields it
 * assigns; a second call points those fields at the new dialog's views.
 */
package com.lw.bpearl.launcher.weatheractivity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lw.bpearl.launcher.R;
import com.lw.bpearl.launcher.utils.LauncherSettings;
import com.lw.bpearl.launcher.utils.LauncherUtils;

/**
 * The change-city dialog: a city is typed and looked up (WeatherFetchTask shows the answer in these
 * static views), the found name is confirmed with yes, and an unknown city offers retry.
 */
public class CityDialogViews {
    public static TextView cityNameView;
    public static TextView messageView;
    /** The yes/no row, shown once a city is found. */
    public static LinearLayout confirmButtons;
    /** The city entry row with its search button. */
    public static LinearLayout entryRow;
    /** The row shown when no city was found; it holds retryView. */
    public static LinearLayout errorView;
    public static TextView retryView;

    public static View create(final Context context, int screenWidth, String selectedCity, Typeface typeface,
                              final SharedPreferences prefs, final Activity activity, int fontSize,
                              String textColor, String backgroundColor) {
        // Padding is a fortieth of the screen width, and the dialog is four paddings narrower than
        // the screen: 1080 gives padding 27 and a dialog 972 wide.
        int padding = screenWidth / 40;
        LinearLayout dialog = new LinearLayout(context);
        dialog.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - padding * 4, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.setOrientation(LinearLayout.VERTICAL);
        dialog.setGravity(Gravity.CENTER);
        dialog.setPadding(padding, padding, padding, padding);
        // backgroundColor must be six or eight hex digits without '#', or Color.parseColor throws
        // IllegalArgumentException.
        dialog.setBackgroundColor(Color.parseColor("#" + backgroundColor));
        // Taps inside the dialog stay in it instead of closing it through the scrim.
        dialog.setClickable(true);

        cityNameView = new TextView(context);
        cityNameView.setText(context.getResources().getString(R.string.enterCityName));
        cityNameView.setGravity(Gravity.CENTER);
        LauncherUtils.styleText(cityNameView, 18, fontSize, textColor, typeface, Typeface.BOLD);
        dialog.addView(cityNameView);

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        LauncherUtils.styleText(messageView, 14, fontSize, textColor, typeface, Typeface.NORMAL);
        dialog.addView(messageView);

        entryRow = new LinearLayout(context);
        entryRow.setGravity(Gravity.CENTER);
        dialog.addView(entryRow);
        final EditText cityInput = new EditText(context);
        // Width 0 with weight 1 lets the field take whatever row width the search button leaves.
        cityInput.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        cityInput.setSingleLine(true);
        // Pre-filled with the selected city, so looking the same city up again needs only a tap on
        // search.
        cityInput.setText(selectedCity);
        LauncherUtils.styleText(cityInput, 16, fontSize, textColor, typeface, Typeface.NORMAL);
        entryRow.addView(cityInput);
        TextView search = button(context, entryRow, R.string.search, padding, typeface, fontSize, textColor);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherUtils.dismissKeyboard(activity);
                // The text is read at tap time, not when create runs, so whatever the user typed
                // since is what gets searched.
                new WeatherActivity.WeatherFetchTask(context, prefs, false, true).execute(cityInput.getText().toString());
            }
        });

        confirmButtons = new LinearLayout(context);
        confirmButtons.setGravity(Gravity.CENTER);
        // Starts hidden; showEntry hides it again, and nothing in this class shows it, so only
        // code holding the static field can reveal it.
        confirmButtons.setVisibility(View.GONE);
        dialog.addView(confirmButtons);
        button(context, confirmButtons, R.string.yes, padding, typeface, fontSize, textColor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies whatever JSON WeatherActivity.lastJson holds when tapped; nothing here
                // fetches again.
                WeatherActivity.applyWeatherJsonWithCity(prefs, WeatherActivity.lastJson);
                // Hiding and then emptying the overlay removes this dialog entirely, so the next
                // dialog is added to an empty layout; dialogLayout must already be set.
                LauncherSettings.dialogLayout.setVisibility(View.GONE);
                LauncherSettings.dialogLayout.removeAllViews();
            }
        });
        button(context, confirmButtons, R.string.no, padding, typeface, fontSize, textColor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No leaves the dialog open and goes back to entry; the input keeps its text
                // because showEntry never touches it.
                showEntry(context);
            }
        });

        errorView = new LinearLayout(context);
        errorView.setGravity(Gravity.CENTER);
        errorView.setVisibility(View.GONE);
        dialog.addView(errorView);
        retryView = button(context, errorView, R.string.retry, padding, typeface, fontSize, textColor);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEntry(context);
            }
        });
        return dialog;
    }

    /** Back to the city entry, for another city. */
    private static void showEntry(Context context) {
        // Restores the prompt, clears any message, hides both answer rows and shows the entry row,
        // in the same state create leaves them.
        cityNameView.setText(context.getResources().getString(R.string.enterCityName));
        messageView.setText("");
        confirmButtons.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        entryRow.setVisibility(View.VISIBLE);
    }

    /**
     * Makes a bold text button with double padding at the sides and appends it to row, so buttons
     * appear in call order; the caller attaches the click listener.
     */
    private static TextView button(Context context, LinearLayout row, int text, int padding, Typeface typeface, int fontSize, String textColor) {
        TextView button = new TextView(context);
        button.setText(context.getResources().getString(text));
        button.setPadding(padding * 2, padding, padding * 2, padding);
        LauncherUtils.styleText(button, 16, fontSize, textColor, typeface, Typeface.BOLD);
        row.addView(button);
        return button;
    }
}
