package security.recovery;

import android.graphics.Color;
import android.view.Window;

/**
 * Colours the status bar; the colour is the prefix ("#") followed by six hex digits.
 */
public class WindowUtils {

	public static void setWindowColor(StringBuilder prefix, String color, Window window) {
		window.setStatusBarColor(Color.parseColor(prefix.append(color).toString()));
	}
}
