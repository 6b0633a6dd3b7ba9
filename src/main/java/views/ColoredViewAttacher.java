package views;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * Gives a view a background colour (the prefix "#" followed by six hex digits) and adds a view to
 * a parent.
 */
public class ColoredViewAttacher {

	public static void attach(StringBuilder prefix, String color, View colored, ViewGroup parent, View child) {
		colored.setBackgroundColor(Color.parseColor(prefix.append(color).toString()));
		parent.addView(child);
	}
}
