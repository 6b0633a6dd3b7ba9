package app.math;

/**
 * The y of a point on an ellipse around a centre.
 */
public class ArcMath {

	public static double pointY(double angle, int radiusX, int radiusY, int centerX, int centerY) {
		return centerY + radiusY * Math.sin(angle);
	}
}
