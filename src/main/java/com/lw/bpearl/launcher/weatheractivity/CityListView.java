/*
 * Builds the temperature unit dialog: a title, then one row for each unit, with the stored unit in
 * bold. A row's click handler writes the unit code to the preferences, asks WeatherActivity to
 * redraw its temperatures, sets the unit subtitle to the chosen unit's name, and hides and empties
 * the shared dialog overlay. The write comes before the redraw so that the redraw sees the new
 * unit.
 */
package com.lw.bpearl.launcher.weatheractivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lw.bpearl.launcher.R;
import com.lw.bpearl.launcher.utils.LauncherSettings;
import com.lw.bpearl.launcher.utils.LauncherUtils;

/**
 * The temperature unit dialog: Celsius or Fahrenheit. A pick stores the unit, re-renders the
 * temperatures and the unit row's subtitle, and closes the dialog.
 */
public class CityListView {

    public static View create(final Context context, int screenWidth, String dialogColor, Typeface typeface,
                              final SharedPreferences prefs, int fontSize, String textColor, String backgroundColor) {
        // With a 1080 screen, padding is 27 and the dialog 972 wide; dialogColor is hex without
        // '#'.
        int padding = screenWidth / 40;
        LinearLayout dialog = new LinearLayout(context);
        dialog.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - padding * 4, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.setOrientation(LinearLayout.VERTICAL);
        dialog.setPadding(padding, padding, padding, padding);
        dialog.setBackgroundColor(Color.parseColor("#" + dialogColor));
        dialog.setClickable(true);

        TextView title = new TextView(context);
        title.setText(context.getResources().getString(R.string.tempUnit));
        title.setGravity(Gravity.CENTER);
        LauncherUtils.styleText(title, 18, fontSize, textColor, typeface, Typeface.BOLD);
        dialog.addView(title);

        // With no stored unit, the default "C" is used, so on first use Celsius is the bold row.
        String unit = prefs.getString(LauncherSettings.unitKey, LauncherSettings.defaultUnit);
        // "C" and "F" are the exact codes stored under unitKey; the row whose code equals the
        // stored one is bolded.
        addUnit(context, dialog, prefs, "C", R.string.celsius, unit, padding, typeface, fontSize, textColor);
        addUnit(context, dialog, prefs, "F", R.string.fahrenheit, unit, padding, typeface, fontSize, textColor);
        return dialog;
    }

    private static void addUnit(final Context context, LinearLayout dialog, final SharedPreferences prefs, final String unit,
                                final int name, String current, int padding, Typeface typeface, int fontSize, String textColor) {
        TextView row = new TextView(context);
        row.setText(context.getResources().getString(name));
        row.setPadding(padding, padding, padding, padding);
        // The stored unit is shown bold.
        LauncherUtils.styleText(row, 16, fontSize, textColor, typeface, unit.equals(current) ? Typeface.BOLD : Typeface.NORMAL);
        dialog.addView(row);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply() updates the in-memory preferences at once and writes to disk later, so
                // the refresh on the next line already reads the new unit.
                prefs.edit().putString(LauncherSettings.unitKey, unit).apply();
                WeatherActivity.refreshTemperatureViews(prefs);
                // The unit subtitle is kept in step here because refreshTemperatureViews is only
                // given the preferences.
                WeatherActivity.tempUnitView.setText(context.getResources().getString(name));
                // dialogLayout must already be set by the weather screen; emptying it removes this
                // dialog so the next one starts clean.
                LauncherSettings.dialogLayout.setVisibility(View.GONE);
                LauncherSettings.dialogLayout.removeAllViews();
            }
        });
    }
}
