/*
 * Checks the numeric side of the analysis windows: per-point and whole-grid summaries, Pearson
 * correlation of grids, the sliding correlation table, peak tests along directions, threshold
 * fitting, item-list labels, weighted angles and the sign-coded angle of a negative peak. Most
 * tests wrap a hand-built array in a Summarize through summary() and compare exact results. The
 * difference-plot test is the exception: it builds the window on the event thread through Gui and
 * closes every window in a finally block.
 */
package analyze;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JComboBox;

import model.compute.Compute;

import org.junit.jupiter.api.Test;

import output.Gui;

import util.GetItemLists;
import util.MaxMinTest;
import util.WeightAngle;

/** Summaries, correlation, peak tests and thresholds that the plots and analysis windows use. */
class AnalysisTest {

	/**
	 * Wraps a hand-built array in a Summarize. Going by row(), the array is indexed
	 * [row][column][orientation].
	 */
	private static Summarize summary(double[][][] columns) {
		Summarize s = new Summarize();
		s.setColumns(columns);
		return s;
	}

	@Test
	void pointSummaryGivesMomentsExtremesAndTheirOrientations() {
		// The three values sit at one point under three orientations 60 degrees apart. Their mean
		// is 2, and the sample deviation is sqrt((1 + 1 + 0) / 2) = 1. The maximum 3 is at index
		// 1, which is 60 degrees, and the minimum 1 is at index 0, which is 0 degrees.
		double[] p = summary(new double[][][] { { { 1, 3, 2 } } }).getPointSummary(0, 0);
		// mean, sample deviation, max, min, range, then max and min orientation in degrees
		assertArrayEquals(new double[] { 2, 1, 3, 1, 2, 60, 0 }, p, 1e-12);
	}

	@Test
	void activitySummariesSplitPositiveAndNegativeValues() {
		// The four values are -2, 4, 0 and 6. The mean of all four is 8 / 4 = 2, and the sample
		// deviation is sqrt((16 + 4 + 4 + 16) / 3). The positive statistics use only 4 and 6, so
		// the zero is left out: mean 5, deviation sqrt(2). Only -2 is negative.
		Summarize s = summary(new double[][][] { { { -2, 4 }, { 0, 6 } } });
		assertEquals(6, s.getMaxAct());
		assertEquals(-2, s.getMaxNegAct());
		assertEquals(2, s.getMeanAct(), 1e-12);
		assertEquals(Math.sqrt(40 / 3.0), s.getStdAct(), 1e-12);
		assertEquals(5, s.getMeanPosAct(), 1e-12);
		assertEquals(Math.sqrt(2), s.getStdPosAct(), 1e-12);
		assertEquals(-2, s.getMeanNegAct(), 1e-12);
		assertTrue(Double.isNaN(s.getStdNegAct()), "one value has no deviation");
		// With no positive value at all, the expected maximum activity is 0, not the largest of
		// the negatives.
		Summarize negative = summary(new double[][][] { { { -2, -4 } } });
		assertEquals(0, negative.getMaxAct());
		assertEquals(-4, negative.getMaxNegAct());
	}

	@Test
	void pearsonCorrelationOfEqualGridsOnly() {
		double[][] x = { { 1, 2 }, { 3, 5 } };
		// Each value of the second grid is 2x + 1, so the correlation is exactly 1. The negated
		// grid gives -1, and grids of different shape are expected to give the value -2 instead of
		// a coefficient.
		assertEquals(1, Compute.Correl2D(x, new double[][] { { 3, 5 }, { 7, 11 } }), 1e-12);
		assertEquals(-1, Compute.Correl2D(x, new double[][] { { -1, -2 }, { -3, -5 } }), 1e-12);
		assertEquals(-2, Compute.Correl2D(x, new double[][] { { 1, 2, 3 }, { 4, 5, 6 } }));
	}

	@Test
	void correlTableSlidesTheSmallerGridOverTheLarger() {
		// The pattern (7i + 3j²) mod 11 makes values that repeat rarely, so only the true offset
		// can correlate perfectly.
		double[][] big = new double[4][5];
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 5; j++)
				big[i][j] = (i * 7 + j * j * 3) % 11;
		double[][] part = new double[2][3]; // big shifted by 1 in the first index and 2 in the second
		for (int i = 0; i < 2; i++)
			for (int j = 0; j < 3; j++)
				part[i][j] = big[i + 1][j + 2];
		// Both argument orders must give the same table, so the smaller grid is found whichever
		// side it is passed on.
		for (boolean bigFirst : new boolean[] { true, false }) {
			CorrelTable t = new CorrelTable();
			t.setOutputs(bigFirst ? big : part, bigFirst ? part : big);
			double[][] r = t.runCorrel();
			// There are 4 - 2 + 1 = 3 offsets in the first index and 5 - 3 + 1 = 3 in the second.
			// The table is indexed [second-index offset][first-index offset], so the true shift
			// (1, 2) appears at r[2][1].
			assertEquals(3, r.length); // one row per offset in the second index
			assertEquals(3, r[0].length); // one column per offset in the first index
			for (int y = 0; y < 3; y++)
				for (int x = 0; x < 3; x++)
					if (x == 1 && y == 2)
						assertEquals(1, r[y][x], 1e-12);
					else
						assertTrue(r[y][x] < 0.999, x + "," + y);
		}
	}

	@Test
	void differencePlotTakesTheBestCorrelatedOffsetOfEachAxis() {
		// the DOG achromatic grid is the cortex's window two columns over: X offset 2, Y offset 0
		double[][][] ctx = new double[6][6][1];
		for (int y = 0; y < 6; y++)
			for (int x = 0; x < 6; x++)
				ctx[y][x][0] = (y * 7 + x * x * 3) % 11 + y * 0.5;
		double[][][] dog = new double[4][4][3];
		for (int y = 0; y < 4; y++)
			for (int x = 0; x < 4; x++)
				dog[y][x][0] = ctx[y][x + 2][0];
		try {
			// The window is built on the event thread, and the frame is then looked up by its
			// title.
			DiffPlot dp = Gui.get(() -> new DiffPlot(ctx, dog));
			Window w = Gui.window(Frame.class, "Correlate two sets of values");
			Gui.run(() -> Gui.find(w, JComboBox.class, null).setSelectedIndex(0));
			Gui.click(w, "Plot Differences");
			assertEquals("2", Gui.next(w, "X Offset:"));
			assertEquals("0", Gui.next(w, "Y Offset:"));
			PlotDiff diff = Gui.find(w, PlotDiff.class, null);
			Gui.paint(diff);
			Gui.click(w, "Show Data");
			// getRFArray() is indexed [row][column]. At the chosen offset both grids hold equal
			// values, so the point's difference shows as 0.000.
			Rectangle2D cell = diff.getRFArray()[1][3];
			Gui.mouse(diff, MouseEvent.MOUSE_PRESSED, (int) cell.getCenterX(), (int) cell.getCenterY(),
					MouseEvent.BUTTON1);
			assertTrue(Gui.answer().endsWith("Difference  = 0.000"));
		} finally {
			// Runs even when an assertion fails, so no window is left behind for the next test's
			// window search.
			Gui.closeAll();
		}
	}

	/** A 5 x 5 grid of one orientation holding v along row 2 and 0 elsewhere. */
	private static Summarize row(double... v) {
		// Only row 2 carries values, so a peak test along the left-right direction at (2, 2) sees
		// exactly the values given.
		double[][][] c = new double[5][5][1];
		for (int x = 0; x < 5; x++)
			c[2][x][0] = v[x];
		return summary(c);
	}

	@Test
	void peaksNeedBothSidesUnlessAsymmetryIsAllowed() {
		// The isMaxMin arguments are: summary, the two grid coordinates, how many cells to look at
		// on each side, max or min, whether one side may be missing, the least drop that counts,
		// and the direction.
		MaxMinTest m = new MaxMinTest();
		int leftRight = 1, max = 2, min = 3;
		// A spike of 5 between zeros drops by 5 on each side, giving 10. A plateau has an equal
		// neighbour, so it is no peak even with asymmetry allowed.
		assertEquals(10, m.isMaxMin(row(0, 0, 5, 0, 0), 2, 2, 1, max, false, 0.1, leftRight));
		assertEquals(MaxMinTest.NO_PEAK, m.isMaxMin(row(0, 5, 5, 0, 0), 2, 2, 1, max, true, 0.1, leftRight));
		assertEquals(10, m.isMaxMin(row(0, 0, -5, 0, 0), 2, 2, 1, min, false, 0.1, leftRight));
		// over two cells the right side rises again: a peak only when asymmetry is allowed
		Summarize oneSided = row(1, 3, 5, 3, 9);
		assertEquals(MaxMinTest.NO_PEAK, m.isMaxMin(oneSided, 2, 2, 2, max, false, 0.1, leftRight));
		assertEquals(8, m.isMaxMin(oneSided, 2, 2, 2, max, true, 0.1, leftRight));
		// a drop below the limit is no peak
		assertEquals(MaxMinTest.NO_PEAK, m.isMaxMin(row(0, 0, 5, 0, 0), 2, 2, 1, max, false, 6, leftRight));

		double[][][] spot = new double[5][5][1];
		spot[2][2][0] = 5;
		// A lone spot drops by 10 in each of four directions, giving 40. As a minimum it fails,
		// because its neighbours are lower, not higher.
		assertEquals(40, m.testAllDirMaxMin(summary(spot), 2, 2, 1, max, false, 0.1),
				"up-down, both diagonals and left-right");
		assertEquals(MaxMinTest.NO_PEAK, m.testAllDirMaxMin(summary(spot), 2, 2, 1, min, false, 0.1));
	}

	@Test
	void thresholdsFitTheRangeOrCompeteWithNeighbours() {
		// The point's two orientation values are 5 and 25. In the second result, 20 equals their
		// range and 6 equals 0.3 of that range.
		OptimizeThresholds ot = new OptimizeThresholds();
		double[] sum = { 0, 0, 30, -10, 40, 0, 0 };
		assertArrayEquals(new double[] { 10, 20, 4 }, ot.fitToRange(sum, 25, 50, 0.1), 1e-12);
		Summarize s = summary(new double[][][] { { { 5, 25 } } });
		assertArrayEquals(new double[] { 0, 20, 6 }, ot.competRangeDiff(s, 0, 0, 30, -10, 0.3), 1e-12);
	}

	@Test
	void itemListsNameTheSummariesAndOrientations() {
		// There are three colour channels, then three summaries, then the orientations at 180 / n
		// degrees apart. So orientations start at index 3 + 3 = 6.
		assertArrayEquals(new String[] { "Achromatic", "Red-Green", "Blue-Yellow", "Mean", "Min", "Max", "0.0 deg",
				"45.0 deg", "90.0 deg", "135.0 deg" }, GetItemLists.getCortexDogStrings(4));
		assertEquals(6, GetItemLists.SD_OR_START);
		assertArrayEquals(new String[] { "Mean", "Min", "Max", "0.0 deg", "60.0 deg", "120.0 deg" },
				GetItemLists.getCortexStrings(3));
	}

	@Test
	void weightedAngleLeansToTheStrongerNeighbourAndWrapsAtZero() {
		// The angles are 0 to 170 degrees in steps of 10. Equal weights of 2 on both sides of the
		// peak at 50 leave it unmoved. Weights 2, 8 and 6 give (40·2 + 50·8 + 60·6) / 16 = 52.5.
		double[] angles = new double[18];
		for (int i = 0; i < 18; i++)
			angles[i] = 10 * i;
		WeightAngle wa = new WeightAngle();
		double[] act = new double[18];
		act[5] = 4;
		act[4] = 2;
		act[6] = 2;
		assertEquals(50, wa.getWeightAngle(angles, act, 2), 1e-12);
		act[6] = 6;
		act[5] = 8;
		assertEquals(50 + 40 / 16.0, wa.getWeightAngle(angles, act, 2), 1e-12);
		// 8 orientations, 22.5 degrees apart
		double[] eight = { 0, 22.5, 45, 67.5, 90, 112.5, 135, 157.5 };
		double[] wrap = new double[8];
		wrap[0] = 4;
		wrap[7] = 3; // 157.5 degrees, next to 0 as -22.5
		wrap[1] = 2;
		// 157.5 counts as -22.5 next to 0, so (0·4 - 22.5·3 + 22.5·2) / 9 = -22.5 / 9.
		assertEquals(-22.5 / 9, wa.getWeightAngle(eight, wrap, 2), 1e-12);
		wrap = new double[8];
		wrap[7] = 4;
		wrap[6] = 2;
		wrap[0] = 3; // 0 degrees, next to 157.5 as 180
		assertEquals((135 * 2 + 157.5 * 4 + 180 * 3) / 9, wa.getWeightAngle(eight, wrap, 2), 1e-12);
	}

	@Test
	void negativePeakIsDrawnAtItsAngleLess360WhateverTheOrientationCount() {
		// With eight orientations 22.5 degrees apart, index 2 is 45 degrees. The -500 response
		// outweighs the +300 one, so the peak's angle is expected as 45 - 360.
		double[][][] cells = new double[3][3][8];
		cells[1][1][2] = -500; // strongest response negative, at 45 degrees
		cells[1][1][6] = 300;
		PlotOutput plot = new PlotOutput();
		plot.setSize(90, 90);
		plot.setCellData(cells);
		plot.setNumOrientation(8);
		plot.plot(PlotOutput.POSNEGPEAK);
		plot.paint(new BufferedImage(90, 90, BufferedImage.TYPE_INT_RGB).getGraphics());
		assertEquals(45 - 360, plot.getCortexData()[PlotOutput.ANGLE][1][1], 1e-12);
	}
}
