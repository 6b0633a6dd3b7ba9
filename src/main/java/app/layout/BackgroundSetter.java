package app.layout;

import android.graphics.Color;
import android.view.View;

// Fills a view's background with a hex colour.
public final class BackgroundSetter {

    /**
     * Appends color (hex digits) to prefix, normally "#" from ColorBuilder.buildColor, and sets
     * the result as the view's background colour.
     */
    public static void apply(StringBuilder prefix, String color, View view) {
        view.setBackgroundColor(Color.parseColor(prefix.append(color).toString()));
    }
}
