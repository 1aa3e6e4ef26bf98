/*
 * Holds the three 3x3 conversion matrices used by ColorComputer, index names for the channels at
 * each stage, and display labels for the opponent channels. The instance getters multiply the
 * matrices together to give combined single-step conversions.
 */
package model.color;

import util.Matrix;

public class ColorConst {
	public static final int NUM_CHAN = 3;

	private Matrix matrix = new Matrix();
	public static final double[][] RGB_TRISTIM = { { 0.607, 0.174, 0.2 }, { 0.299, 0.587, 0.114 },
			{ 0.000, 0.066, 1.116 } };
	public static final double[][] TRISTIM_CONES = { { 0.61209, 2.14231, -0.02966 },
			{ -0.969775, 2.955775, 0.305425 }, { 0.00000, 0.00000, 1.41183 } };
	public static final double[][] CONES_COLOR_OPP = { { 0.85, 1.5, 0.01 }, { 2.12, -2.43, 0.0 }, { -0.27, -0.19, 0.71 } };
	public static final int R = 0;
	public static final int G = 1;
	public static final int B = 2;
	public static final int X = 0;
	public static final int Y = 1;
	public static final int Z = 2;
	public static final int L = 0;
	public static final int M = 1;
	public static final int S = 2;
	public static final int BL_WH = 0;
	public static final int R_G = 1;
	public static final int B_Y = 2;
	public static final int ACHROMATIC = 0;
	public static final int RED_GREEN = 1;
	public static final int BLUE_YELLOW = 2;
	
	public double[][] getRGB_CONE() {
		// Cones from RGB in one step: TRISTIM_CONES times RGB_TRISTIM, so applied to a column
		// vector the RGB matrix acts first.
		return matrix.mMult(TRISTIM_CONES, RGB_TRISTIM);
	}
	
	public double[][] getTRISTIM_COLOR_OPP() {
		return matrix.mMult(CONES_COLOR_OPP, TRISTIM_CONES);
	}

	public double[][] getRGB_COLOR_OPP() {
		// Full RGB-to-opponent matrix, with CONES_COLOR_OPP applied after the RGB-to-cone product.
		return matrix.mMult(CONES_COLOR_OPP, getRGB_CONE());
	}

	public static final String[] OPPONENT_CHANNELS = { "Achromatic", "Red-Green", "Blue-Yellow" };
}
