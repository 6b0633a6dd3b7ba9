package icons;

import android.graphics.Color;
import android.widget.ImageView;

// Tints an image view with a hex colour.
public final class IconTinter {

    /**
     * Appends color (six or eight hex digits) to prefix, normally "#", and sets the result as the
     * view's colour filter.
     */
    public static void tint(StringBuilder prefix, String color, ImageView view) {
        view.setColorFilter(Color.parseColor(prefix.append(color).toString()));
    }
}
