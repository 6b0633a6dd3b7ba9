package app.math;

/**
 * The x of a point on an ellipse around a centre.
 */
public class CircleMath {

	public static double pointX(double angle, int radiusX, int radiusY, int centerX, int centerY) {
		return centerX + radiusX * Math.cos(angle);
	}
}
