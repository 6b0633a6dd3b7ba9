package app.layout;

import android.view.View;

// Sizes a view and starts the colour string its caller appends a hex colour to.
public final class ColorBuilder {

    /**
     * Sizes the view as ViewSizer.setSize does and returns a builder holding prefix, for example
     * "#", so that the caller's .append("E8E8E8") gives "#E8E8E8".
     */
    public static StringBuilder buildColor(int width, int height, View view, String prefix) {
        ViewSizer.setSize(width, height, view);
        return new StringBuilder(prefix);
    }
}
