package helpers;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * Colours a view with the finished colour string and adds it to its parent.
 */
public class BackgroundApplier {

	public static void apply(StringBuilder color, String hex, View view, ViewGroup parent, View child) {
		view.setBackgroundColor(Color.parseColor(color.append(hex).toString()));
		parent.addView(child);
	}
}
