package app.layout;

import android.widget.ImageView;

import app.data.ResourceLoader;

// Puts a drawable into an image view and starts the colour string its tint is built from.
public final class ColorResolver {

    /**
     * Shows the drawable drawableId in view and returns a builder holding prefix; the caller
     * appends the hex colour and tints the view with it.
     */
    public static StringBuilder resolveColor(ResourceLoader loader, int drawableId, ImageView view, String prefix) {
        view.setImageDrawable(loader.getDrawable(drawableId));
        return new StringBuilder(prefix);
    }
}
