package layout;

/**
 * Layout arithmetic of the home pages.
 */
public class LayoutUtils {

	/** A row's y: the first row's place, a share of the height above the bottom, moved by offset. */
	public static int scaledOffset(int total, int numerator, int denominator, int offset) {
		return (-total) * numerator / denominator + offset;
	}
}
