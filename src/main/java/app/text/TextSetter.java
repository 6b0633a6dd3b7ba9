package app.text;

import android.content.Context;
import android.widget.TextView;

/**
 * Sets a view's text from a string resource, read through the given context so that its locale
 * applies.
 */
public class TextSetter {

    public static void setText(Context context, int resId, TextView view) {
        view.setText(context.getResources().getString(resId));
    }
}
