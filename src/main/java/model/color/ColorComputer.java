/*
 * Converts an RGB image, stored as [x][y][channel], into opponent-colour channels. It applies
 * three fixed 3x3 matrices from ColorConst to each pixel. fromRGBtoColorOpponent chains the stages
 * in order: RGB, then tristimulus, then cones, then opponent. Each stage allocates a new array and
 * leaves its input untouched.
 */
package model.color;

import util.Matrix;

public class ColorComputer {

	private Matrix matrix = new Matrix();

	public ColorComputer() {
	}

	public double[][][] fromRGBtoColorOpponent(double[][][] rgbImage) {
		return fromConesToColorOpp(fromTriStimToCones(fromRGBtoTriStim(rgbImage)));
	}

	public double[][][] fromRGBtoTriStim(double[][][] origImage) {
		// The output size comes from the first column's length, so the input must be rectangular
		// and non-empty, and each pixel must hold NUM_CHAN values to match the matrix.
		double[][][] triStim = new double[origImage.length][origImage[0].length][ColorConst.NUM_CHAN];
		for (int x = 0; x < origImage.length; x++) {
			for (int y = 0; y < origImage[0].length; y++) {
				triStim[x][y] = matrix.mMult(ColorConst.RGB_TRISTIM, origImage[x][y]);
			}
		}
		return triStim;
	}

	public double[][][] fromTriStimToCones(double[][][] triStim) {
		double[][][] cones = new double[triStim.length][triStim[0].length][ColorConst.NUM_CHAN];
		for (int x = 0; x < triStim.length; x++) {
			for (int y = 0; y < triStim[0].length; y++) {
				cones[x][y] = matrix.mMult(ColorConst.TRISTIM_CONES, triStim[x][y]);
			}
		}
		return cones;
	}

	public double[][][] fromConesToColorOpp(double[][][] cones) {
		double[][][] colorOpp = new double[cones.length][cones[0].length][ColorConst.NUM_CHAN];
		for (int x = 0; x < cones.length; x++) {
			for (int y = 0; y < cones[0].length; y++) {
				colorOpp[x][y] = matrix.mMult(ColorConst.CONES_COLOR_OPP, cones[x][y]);
			}
		}
		return colorOpp;
	}

}
