package model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import model.color.ColorComputer;
import model.color.ColorConst;
import model.compute.Normal;
import util.Matrix;

import org.junit.jupiter.api.Test;

/** The cells, the image processing and the colour conversion that a model run rests on. */
class ModelTest {

	/** The smallest and the largest value of a cell. */
	private static double[] extremes(double[][] cell) {
		double[] m = { Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY };
		for (double[] row : cell)
			for (double v : row) {
				m[0] = Math.min(m[0], v);
				m[1] = Math.max(m[1], v);
			}
		return m;
	}

	private static double max(double[][] cell) {
		return extremes(cell)[1];
	}

	@Test
	void simpleCellsCoverHalfATurnAndFollowTheirSettings() {
		SimpleCell sc = new SimpleCell();
		assertEquals(18, sc.getAllCells().length);
		assertEquals(13, sc.getCell(0).length); // three deviations of width 2 each side
		assertEquals(1.0, max(sc.getCell(0)), 1e-12);
		assertEquals(sc.getCell(0)[0][6], sc.getCell(0)[12][6], 1e-12); // centred
		// 90 degrees (orientation 9 of 18) is orientation 0 turned a quarter
		double[][] c0 = sc.getCell(0), c9 = sc.getCell(9);
		for (int x = 0; x < c0.length; x++)
			for (int y = 0; y < c0.length; y++)
				assertEquals(c0[y][x], c9[x][y], 1e-9);

		sc.setNumOrientations(1); // ignored
		sc.setBarWidth(0.5); // ignored
		sc.setNumOrientations(4);
		sc.setPhase(90);
		assertEquals(18, sc.getAllCells().length, "setters wait for setupCell");
		sc.setupCell();
		assertEquals(4, sc.getAllCells().length);
		assertEquals(13, sc.getCell(0).length);
		assertTrue(max(sc.getCell(0)) < 1.0);
		sc.setBarWidth(3);
		sc.setupCell();
		assertEquals(19, sc.getCell(3).length);
	}

	@Test
	void dogCellHasAnExcitatoryCentreAndInhibitorySurround() {
		DOG_Cell dog = new DOG_Cell();
		assertEquals(19, dog.getCell().length);
		double centre = max(dog.getCell());
		assertEquals(3 / (2 * Math.sqrt(2 * Math.PI)) - 1 / (6 * Math.sqrt(2 * Math.PI)), centre, 1e-9);
		assertTrue(extremes(dog.getCell())[0] < 0);
		assertEquals(dog.getCell()[0][9], dog.getCell()[18][9], 1e-12); // centred

		dog.setCellParameters(3, 3); // equal widths: the inhibitory width stays 6
		assertEquals(6, dog.getInhibWidth());
		dog.setCellParameters(2, 6);
		dog.setExcitFactor(0.5); // below 1: ignored
		dog.setExcitFactor(2);
		dog.setupCell();
		assertEquals(2 * 3 / (2 * Math.sqrt(2 * Math.PI)) - 1 / (6 * Math.sqrt(2 * Math.PI)), max(dog.getCell()), 1e-9);
		dog.setCellParameters(1, 9);
		assertEquals(28, dog.getCell().length);
	}

	/** 40 x 30 pixels; channel 0 rises with x, channel 1 is 2 everywhere. */
	private static double[][][] image() {
		double[][][] img = new double[40][30][3];
		for (int x = 0; x < 40; x++)
			for (int y = 0; y < 30; y++) {
				img[x][y][0] = x;
				img[x][y][1] = 2;
			}
		return img;
	}

	private static double[][] ones(int n) {
		double[][] cell = new double[n][n];
		for (double[] row : cell)
			java.util.Arrays.fill(row, 1);
		return cell;
	}

	@Test
	void imageProcessStepsTheCellOverTheChosenChannel() {
		ImageProcess ip = new ImageProcess();
		ip.setImage(image());
		ip.setCell(ones(5));
		ip.setStep(0); // ignored: the step stays 2
		double[][] out = ip.processImage();
		assertEquals(17, out.length);
		assertEquals(12, out[0].length);
		// 25 pixels of x = 6..10 at x position 3, over the correction 25 / 2 = 12
		assertEquals(5 * (6 + 7 + 8 + 9 + 10) / 12.0, out[3][4], 1e-12);
		ip.setChannel(1);
		ip.setChannel(7); // not a channel: the channel stays 1
		assertEquals(50 / 12.0, ip.processImage()[0][0], 1e-12);
		ip.setStep(3);
		assertEquals(11, ip.processImage().length);
		// a point whose cell leaves the image counts as nothing
		assertEquals(0.0, ip.processPoint(19, 0, 0, 0));
	}

	@Test
	void eyeJitterAveragesItsPasses() {
		ImageProcess ip = new ImageProcess();
		ip.setImage(image());
		ip.setCell(ones(5));
		// a jitter of at most 1 moves every pass by exactly one pixel
		ip.setJitter(true, 1, 3);
		double[][] out = ip.processImage();
		assertEquals(16, out.length);
		assertEquals(5 * (7 + 8 + 9 + 10 + 11) / 12.0, out[3][4], 1e-12);
		ip.setJitter(true, 0, 0); // non-positive values keep 1 and 3
		assertEquals(1, ip.getMaxJitterOffset());
		assertEquals(3, ip.getNumJitter());
	}

	/** A fovea run over an even picture: the cell and the jitter passes change nothing. */
	private static double fovea(boolean jitter, boolean dog) {
		double[][][] img = new double[40][40][3];
		for (double[][] column : img)
			for (double[] pixel : column)
				pixel[0] = 1;
		ImageProcess ip = new ImageProcess();
		ip.setImage(img);
		ip.setJitter(jitter, 1, 3);
		SimpleCell sc = new SimpleCell();
		ip.setCell(sc.getCell(0));
		return (dog ? ip.processFoveaImage(new DOG_Cell()) : ip.processFoveaImage(sc, 0))[3][4];
	}

	@Test
	void foveaRunsAverageTheirJitterPasses() {
		assertEquals(fovea(false, false), fovea(true, false), 1e-9);
		assertEquals(fovea(false, true), fovea(true, true), 1e-9);
	}

	@Test
	void colourOpponentChannelsSeparateRedFromGreenAndLeaveWhiteAchromatic() {
		double[][][] rgb = { { { 1, 1, 1 }, { 0.5, 0.5, 0.5 } }, { { 1, 0, 0 }, { 0, 1, 0 } } };
		double[][][] opp = new ColorComputer().fromRGBtoColorOpponent(rgb);
		assertEquals(2, opp.length);
		assertEquals(2, opp[0].length);
		assertEquals(5.8664, opp[0][0][0], 1e-3);
		assertEquals(0, opp[0][0][1], 0.01);
		assertEquals(0, opp[0][0][2], 0.01);
		assertArrayEquals(new double[] { opp[0][0][0] / 2, opp[0][0][1] / 2, opp[0][0][2] / 2 }, opp[0][1], 1e-12);
		assertEquals(1.4285, opp[1][0][1], 1e-3);
		assertEquals(-0.9675, opp[1][1][1], 1e-3);
		// the composite matrices do the chain in one step
		ColorConst cc = new ColorConst();
		Matrix m = new Matrix();
		assertArrayEquals(opp[1][0], m.mMult(cc.getRGB_COLOR_OPP(), rgb[1][0]), 1e-9);
		assertArrayEquals(opp[1][0], m.mMult(cc.getTRISTIM_COLOR_OPP(), m.mMult(ColorConst.RGB_TRISTIM, rgb[1][0])), 1e-9);
	}

	@Test
	void normalGivesStandardScoresAndCumulativeProbability() {
		Normal n = new Normal(10, 2);
		assertEquals(2.0, n.convertToZ(14));
		n.setStdDev(0); // Edge Size 0: kept, the contour draws a single step
		assertEquals(0.0, n.getStdDev());
		n.setStdDev(2);
		n.setMean(0);
		assertEquals(-1.5, n.convertToZ(-3));
		assertEquals(0.5, n.getCumNormalHeight(0), 1e-12);
		assertEquals(0.975, n.getCumNormalHeight(1.96), 1e-4);
		assertEquals(0.025, n.getCumNormalHeight(-1.96), 1e-4);
		assertTrue(n.getCumNormalHeight(-8) < 1e-12);
		assertTrue(n.getCumNormalHeight(8) > 1 - 1e-12);
	}
}
