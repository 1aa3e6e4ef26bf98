/*
 * Evaluates an isotropic 2D Gaussian at a point. The centre and standard deviation are kept as
 * state, so later two-argument calls reuse them.
 */
package model.compute;

public class NormalEq {
	private double meanX = 0.;
	private double meanY = 0.;
	private double sd = 1.;
	private double x = 0.;
	private double y = 0.;
	private static final double SQRT_2_PI = Math.sqrt(2 * Math.PI);

	public double getNormal2D(double mean_X, double mean_Y, double stdDev, double xPos, double yPos) {
		setCtr(mean_X, mean_Y);
		setStdDev(stdDev);
		return getNormal2D(xPos, yPos);
	}

	public double getNormal2D(double xPos, double yPos) {
		x = xPos;
		y = yPos;
		return 1 / (sd * SQRT_2_PI)
				* Math.exp(-1 * (sqr(x - meanX) + sqr(y - meanY)) / (2. * sqr(sd)));
	}

	private double sqr(double val) {
		return val * val;
	}

	public void setCtr(double mean_X, double mean_Y) {
		meanX = mean_X;
		meanY = mean_Y;
	}

	public void setStdDev(double stdDev) {
		// A zero or negative deviation is ignored and the previous value (initially 1) stays, so
		// the exponent never divides by zero.
		sd = stdDev > 0 ? stdDev : sd;
	}
}
