/*
 * Copies the stored weather values into a WeatherView's text fields, formatting the current
 * temperature and three daily ranges, then invalidates the view to redraw them.
 */
package app.weather;

import app.data.AppUtils;
import app.text.LauncherStatics;

public class WeatherRefresher implements Runnable {
    public final WeatherView view;

    public WeatherRefresher(WeatherView v) {
        view = v;
    }

    @Override
    public void run() {
        view.bottomText = view.preferences.getTempCity();
        view.tempUnit = view.preferences.getTempUnit();
        // The current temperature is shown through extraText.
        view.currentTemp = view.preferences.getTempCurrent();
        // The three top labels come from AppUtils.dayLabel for offsets 1, 2 and 3, matching the
        // Day1 to Day3 ranges read below.
        view.topLeftText = AppUtils.dayLabel(1);
        view.topMidText = AppUtils.dayLabel(2);
        view.topRightText = AppUtils.dayLabel(3);
        int leftMin = view.preferences.getDay1Min();
        int leftMax = view.preferences.getDay1Max();
        int midMin = view.preferences.getDay2Min();
        int midMax = view.preferences.getDay2Max();
        int rightMin = view.preferences.getDay3Min();
        int rightMax = view.preferences.getDay3Max();
        // The unit check ignores case, so "c" also matches, and the stored numbers are shown
        // unchanged: min 12 and max 20 become 12-20°C.
        if ("C".equalsIgnoreCase(view.tempUnit)) {
            view.extraText = LauncherStatics.concat(new StringBuilder(), view.currentTemp, "\u00b0");
            view.leftLabel = leftMin + "-" + leftMax + "\u00b0" + view.tempUnit;
            view.midLabel = midMin + "-" + midMax + "\u00b0" + view.tempUnit;
            view.rightLabel = rightMin + "-" + rightMax + "\u00b0" + view.tempUnit;
        } else {
            // Any other unit passes every value through AppUtils.convertTemperature before
            // formatting, and the current temperature gets only the degree sign, not the unit.
            view.extraText = AppUtils.convertTemperature(view.currentTemp) + "\u00b0";
            view.leftLabel =
                    AppUtils.convertTemperature(leftMin) + "-" + AppUtils.convertTemperature(leftMax) + "\u00b0" + view.tempUnit;
            view.midLabel =
                    AppUtils.convertTemperature(midMin) + "-" + AppUtils.convertTemperature(midMax) + "\u00b0" + view.tempUnit;
            view.rightLabel =
                    AppUtils.convertTemperature(rightMin) + "-" + AppUtils.convertTemperature(rightMax) + "\u00b0" + view.tempUnit;
        }
        view.invalidate();
    }
}
