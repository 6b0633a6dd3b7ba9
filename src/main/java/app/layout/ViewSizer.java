package app.layout;

import android.view.View;
import android.view.ViewGroup;

// Gives a view its width and height before it is added to a parent.
public final class ViewSizer {

    /**
     * Sets plain layout params; the parent converts them to its own kind when the view is added.
     * -1 is MATCH_PARENT and -2 WRAP_CONTENT.
     */
    public static void setSize(int width, int height, View view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }
}
