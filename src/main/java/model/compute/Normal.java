package model.compute;

import org.apache.commons.math3.distribution.NormalDistribution;

public class Normal {
	private double mean = 0.;
	private double sd = 1.;
	private static final NormalDistribution STANDARD = new NormalDistribution(0., 1.);

	public Normal(double mean, double stdDev) {
		setMean(mean);
		setStdDev(stdDev);
	}

	/**
	 * Standard score of x under the mean and deviation last set.
	 */
	public double convertToZ(double x) {
		return (x - mean) / sd;
	}

	/**
	 * Standard normal cumulative probability at z: near 0 far left, 0.5 at 0, near 1 far right.
	 */
	public double getCumNormalHeight(double z) {
		return STANDARD.cumulativeProbability(z);
	}

	public void setMean(double mean) {
		this.mean = mean;
	}

	public void setStdDev(double stdDev) {
		sd = stdDev;
	}

	public double getStdDev() {
		return sd;
	}
}
