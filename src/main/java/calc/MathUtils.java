package calc;

/**
 * Arithmetic the colour picker uses to place its cursors.
 */
public class MathUtils {

    /**
     * Maps value (0..range) onto a length counted back from start: start - value * length / range.
     * For the hue bar, hue 0 lands at the bottom (start = height) and hue 360 at the top.
     */
    public static float scale(float value, float start, float range, float length) {
        return start - value * length / range;
    }
}
