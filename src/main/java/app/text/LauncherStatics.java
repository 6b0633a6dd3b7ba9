package app.text;

/**
 * Small text builders of the widgets.
 */
public class LauncherStatics {

	public static String concat(StringBuilder builder, int value, String suffix) {
		return builder.append(value).append(suffix).toString();
	}
}
