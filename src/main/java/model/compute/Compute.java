/*
 * Static helpers for the Pearson correlation of two equal-sized 2D arrays. The correlation is
 * built from plain sums, sums of squares and the sum of cross products.
 */
package model.compute;

public class Compute {

	public static double Correl2D(double[][] x, double[][] y) {
		// -2 lies outside any correlation's range and is what comes back when the two arrays
		// differ in size.
		double r = -2.;
		if ((x.length == y.length) & (x[0].length == y[0].length)) {
			double n_p = x.length * x[0].length;
			double numerator = ((n_p * sumXY2D(x, y)) - (sum2D(x) * sum2D(y)));
			double xDenom = (n_p * sumSq2D(x) - square(sum2D(x)));
			double yDenom = (n_p * sumSq2D(y) - square(sum2D(y)));
			// A constant array makes its denominator zero, so the result is NaN or infinite rather
			// than an exception.
			r = numerator / Math.sqrt(xDenom * yDenom);
		}
		return r;
	}

	public static double square(double val) {
		return val * val;
	}

	public static double sum2D(double[][] vals) {
		double sum = 0.;

		for (int i = 0; i < vals.length; i++)
			for (int j = 0; j < vals[0].length; j++)
				sum += vals[i][j];
		return sum;
	}

	public static double sumSq2D(double[][] vals) {
		double sumSq = 0.;
		for (int i = 0; i < vals.length; i++)
			for (int j = 0; j < vals[0].length; j++)
				sumSq += square(vals[i][j]);
		return sumSq;
	}

	public static double sumXY2D(double[][] x, double[][] y) {
		double sumXY = 0.;
		if ((x.length == y.length) & (x[0].length == y[0].length)) {
			for (int i = 0; i < x.length; i++)
				for (int j = 0; j < y[0].length; j++)
					sumXY += x[i][j] * y[i][j];
		}
		return sumXY;
	}
}
