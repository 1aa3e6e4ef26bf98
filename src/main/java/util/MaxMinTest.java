package util;

import analyze.Summarize;

public class MaxMinTest {

	private static final int UP_DOWN = 0;
	private static final int LEFT_RIGHT = 1;
	private static final int POS_DIAG = 2;
	private static final int NEG_DIAG = 3;
	public static final double NO_PEAK = -1.;

	/**
	 * Test a point to see if it is a local maximum or minimum along 4
	 * different directions.
	 * 
	 * @return Return -1 if not a peak in any direction, or the sum of the
	 *         differences of all directions in which it is a peak.
	 */
	public double testAllDirMaxMin(Summarize sum, int x, int y, int range, int maxMin, boolean allowAsym, double limit) {
		double diff = 0.;
		boolean isDiff = false;
		for (int i = 0; i < 4; i++) {
			double mxDif = isMaxMin(sum, x, y, range, maxMin, allowAsym, limit, i);
			if (mxDif != NO_PEAK) {
				diff += mxDif;
				isDiff = true;
			}
		}
		if (!isDiff)
			diff = NO_PEAK;
		return diff;

	}

	/**
	 * Test a point to see if it is a local maxima (or minima). The test also
	 * returns asymmetrical maxima and minima (difference on one size > than
	 * limit).
	 * 
	 * @return Return -1 if not a peak, or the difference from the maximum on
	 *         both sides if it is. Asymmetrical result (on just one side)
	 *         returns the same difference as a symmetrical one.
	 */
	public double isMaxMin(Summarize sum, int x, int y, int range, int maxMin, boolean allowAsym, double limit, int dir) {
		double diff = NO_PEAK;
		double[] vals = new double[(range * 2) + 1];

		int xMult = 1;
		int yMult = 0;
		// LEFT_RIGHT and any unknown dir keep the horizontal default.
		switch (dir) {
		case UP_DOWN:
			xMult = 0;
			yMult = 1;
			break;
		case POS_DIAG:
			xMult = 1;
			yMult = 1;
			break;
		case NEG_DIAG:
			xMult = 1;
			yMult = -1;
			break;
		}

		// Samples 2*range+1 points through (x, y). getPointSummary takes the row before the
		// column. range must be at least 1.
		for (int i = -range; i <= range; i++)
			vals[i + range] = sum.getPointSummary(y + (i * yMult), x + (i * xMult))[maxMin];
		// minima are searched as the peaks of the flipped values
		if (maxMin == Summarize.MIN)
			for (int i = 0; i < vals.length; i++)
				vals[i] = -vals[i]; // flip values
		boolean lowLeg = false, upLeg = false, lowLegSt = false, upLegSt = false;
		double lLeg = 0., uLeg = 0.;
		// Each leg compares the centre with points further out, not neighbour with neighbour, and
		// must exceed limit.
		double low = vals[range] - vals[range - 1];
		double up = vals[range] - vals[range + 1];
		if (low > limit) {
			lowLeg = true;
			lowLegSt = true;
			lLeg = low;
		}
		if (up > limit) {
			upLeg = true;
			upLegSt = true;
			uLeg = up;
		}

		// check to see if both legs exceed limit
		if (range > 1 & upLegSt & lowLegSt) {
			int step = 2;
			do {
				low = vals[range] - vals[range - step];
				up = vals[range] - vals[range + step];
				if (low > limit & lowLeg)
					lLeg += low;
				else
					lowLeg = false;
				if (up > limit & upLeg)
					uLeg += up;
				else
					upLeg = false;
				step += 1;
			} while ((lowLeg | upLeg) & step <= range);
		}
		if (!allowAsym) {
			// if left and right inequalities are both true, return difference
			// between each point and center.
			if (lowLeg & upLeg)
				diff = lLeg + uLeg;
		} else {
			// if left and center inequalities are true, return difference
			// between LH point and center, OR
			// if right and center .. RH point.
			if ((lowLeg & upLegSt) | (lowLegSt & upLeg))
				diff = lLeg + uLeg;
		}
		return diff;
	}
}
