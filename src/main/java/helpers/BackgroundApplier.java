package helpers;

import android.view.View;
import android.view.ViewGroup;

import app.layout.BackgroundSetter;

/**
 * Colours a view with the finished colour string and adds it to its parent.
 */
public class BackgroundApplier {

	public static void apply(StringBuilder color, String hex, View view, ViewGroup parent, View child) {
		BackgroundSetter.apply(color, hex, view);
		parent.addView(child);
	}
}
