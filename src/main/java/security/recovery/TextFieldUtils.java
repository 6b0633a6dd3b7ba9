package security.recovery;

import android.widget.TextView;

/**
 * Reads the PIN slots: a slot shows "_" while it is empty.
 */
public class TextFieldUtils {

	public static boolean matches(TextView view, String text) {
		return view.getText().toString().equals(text);
	}
}
