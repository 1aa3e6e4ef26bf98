/*
 * Shared default constants for model parameters, display choices and image size. All are public
 * static final, so callers read them directly and they never change.
 */
package util;

public class Defaults {
	// Default parameter values.
	public static final int NUM_ORIENT = 18;
	/**
	 * The same count as NUM_ORIENT, held as a double, the type that the label builders in
	 * GetItemLists take.
	 */
	public static final double NUM_OR_DBL = 18.;
	public static final double STDEV = 2.;
	public static final double INHIB = 6.;
	public static final double PHASE = 0.;

	public static final int STEP = 2;
	public static final int DOG_CHANNEL = 0;
	public static final int PLOT_CELL = 0;
	public static final int DFLT_ORIENT = 0;

	public static final boolean DO_FOVEA = false;
	public static final double FOVEA_RADIUS = 1.;
	public static final double ACUITY_SLOPE = 0.02;

	public static final int NUM_JITTER = 10;
	public static final String LABEL1 = "Dog Output";
	public static final String LABEL2 = "Gabor Mean Output";

	public static final int IMAGE_SIZE = 350;
}
