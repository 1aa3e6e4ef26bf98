/*
 * Runs each segmentation rule on a small synthetic cortex and checks the paths it returns. The
 * paths are grouped by the sign indices NEG and POS, and their bounds are compared against the
 * centres of 10-pixel cells. A cortex is indexed [plane][x][y]: plane 0 holds angles, with 500
 * where there is no edge and -999 for not determined, and plane 1 holds activity. shapes() builds
 * a fresh Rules for every call, and span() checks that a path lies flat on one row.
 */
package dratebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.junit.jupiter.api.Test;

/**
 * The five segmentation rules on a made-up 10 x 8 cortex of 10-pixel cells: a negative edge
 * along row 2 (columns 1 to 5) and a positive edge along row 5 (columns 1 to 7) whose orientation
 * turns from 90 to 0 degrees after column 3.
 */
class RulesTest {

	private static final int W = 10, H = 8;

	/**
	 * The y size is H + 1, one more than the rf() grid has rows. Negative edge cells get angle
	 * -270 and activity -5. Positive cells get angle 90 up to column 3 and 0 after it, with
	 * activity 5.
	 */
	private static double[][][] cortex(boolean negative, boolean positive) {
		double[][][] c = new double[2][W][H + 1];
		for (int x = 0; x < W; x++)
			for (int y = 0; y <= H; y++)
				c[0][x][y] = 500;
		for (int x = 1; x <= 5 && negative; x++) {
			c[0][x][2] = -270;
			c[1][x][2] = -5;
		}
		for (int x = 1; x <= 7 && positive; x++) {
			c[0][x][5] = x <= 3 ? 90 : 0;
			c[1][x][5] = 5;
		}
		return c;
	}

	private static GeneralPath[][] shapes(int rule) {
		return shapes(rule, cortex(true, true));
	}

	private static Rectangle2D[][] rf() {
		// Cell (x, y) spans x·10 to x·10 + 10, so its centre is at x·10 + 5. Row 2 is centred at
		// 25, row 5 at 55, and columns 1, 3, 4, 5 and 7 at 15, 35, 45, 55 and 75.
		Rectangle2D[][] rf = new Rectangle2D[H][W];
		for (int y = 0; y < H; y++)
			for (int x = 0; x < W; x++)
				rf[y][x] = new Rectangle2D.Double(x * 10, y * 10, 10, 10);
		return rf;
	}

	private static GeneralPath[][] shapes(int rule, double[][][] cortex) {
		Rules rules = new Rules();
		rules.setRule(rule);
		// A rule number outside RULE_1..RULE_5 is expected to leave the rule just set in place.
		rules.setRule(9); // out of range: the rule stays
		return rules.getAllShapes(cortex, rf());
	}

	/** Left and right ends of a shape along its row, which is at centre height y. */
	private static double[] span(GeneralPath p, double y) {
		// Equal min and max Y at the row centre means the path runs along that row and never
		// leaves it.
		Rectangle2D b = p.getBounds2D();
		assertEquals(y, b.getMinY());
		assertEquals(y, b.getMaxY());
		return new double[] { b.getMinX(), b.getMaxX() };
	}

	private static void oneNegativeEdge(GeneralPath[][] s) {
		assertEquals(1, s[Rules.NEG].length);
		assertEquals(15.0, span(s[Rules.NEG][0], 25)[0]);
		assertEquals(55.0, span(s[Rules.NEG][0], 25)[1]);
	}

	@Test
	void geometryRuleJoinsOnlyTheNegativeEdge() {
		GeneralPath[][] s = shapes(Rules.RULE_1);
		assertNull(s[Rules.POS]);
		oneNegativeEdge(s);
	}

	@Test
	void lineJoinAndOpportunisticRulesJoinTheWholeContiguousEdge() {
		for (int rule : new int[] { Rules.RULE_2, Rules.RULE_5 }) {
			GeneralPath[][] s = shapes(rule);
			assertEquals(1, s[Rules.POS].length);
			assertEquals(15.0, span(s[Rules.POS][0], 55)[0]);
			assertEquals(75.0, span(s[Rules.POS][0], 55)[1]);
			oneNegativeEdge(s);
		}
	}

	@Test
	void orientationSensitiveJoinSplitsWhereTheOrientationTurns() {
		GeneralPath[][] s = shapes(Rules.RULE_3);
		// The first path ends at column 3's centre and the second starts at column 4's, exactly
		// where the angle changes from 90 to 0.
		assertEquals(2, s[Rules.POS].length);
		assertEquals(35.0, span(s[Rules.POS][0], 55)[1]);
		assertEquals(45.0, span(s[Rules.POS][1], 55)[0]);
		oneNegativeEdge(s);
	}

	@Test
	void orientationSensitiveRuleLinksNeighboursOfTheSameOrientationOnly() {
		GeneralPath[][] s = shapes(Rules.RULE_4);
		// Seven positive and five negative paths are expected, one per edge cell.
		assertEquals(7, s[Rules.POS].length);
		assertEquals(5, s[Rules.NEG].length);
		for (GeneralPath p : s[Rules.POS]) {
			double[] ends = span(p, 55);
			assertTrue(ends[1] <= 35 || ends[0] >= 45, "a link crosses the turn");
		}
	}

	@Test
	void everyRuleLeavesASignWithNoLinesNull() {
		for (int rule = Rules.RULE_1; rule <= Rules.RULE_5; rule++) {
			assertNull(shapes(rule, cortex(false, true))[Rules.NEG], "rule " + rule);
			assertNull(shapes(rule, cortex(true, false))[Rules.POS], "rule " + rule);
		}
		assertNull(new ConOrientLineJoin1st().getAllShapes(cortex(false, true), rf())[Rules.NEG]);
		assertNull(new ConOrientLineJoin1st().getAllShapes(cortex(true, false), rf())[Rules.POS]);
	}

	/** A not determined (-999) cell above the negative edge is joined by no rule. */
	@Test
	void everyRuleLeavesANotDeterminedNeighbourOut() {
		double[][][] c = cortex(true, true);
		// The -999 cell sits directly above column 3 of the negative edge. span() fails if any
		// negative path reaches row 1's centre height of 15.
		c[0][3][1] = -999;
		for (int rule = Rules.RULE_1; rule <= Rules.RULE_5; rule++)
			for (GeneralPath p : shapes(rule, c)[Rules.NEG])
				span(p, 25);
		for (GeneralPath p : new ConOrientLineJoin1st().getAllShapes(c, rf())[Rules.NEG])
			span(p, 25);
	}

	@Test
	void pathStartsWithAnyKindOfPoint() {
		Point2D p = new Point2D.Float(1, 2);
		// A null path with a Point2D.Float is expected to start a path at that point.
		assertEquals(p, new AddPoint().addPoint(null, p)[0]);
	}
}
