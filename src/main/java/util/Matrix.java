/*
 * Plain matrix multiplication on double arrays, with a variant that treats a vector as a single
 * column.
 */
package util;

public class Matrix {

	public double[][] mMult(double[][] m1, double[][] m2) {
		double[][] temp = null;
		// When the inner dimensions differ, returns null instead of throwing.
		if (m1[0].length == m2.length) {
			temp = new double[m1.length][m2[0].length];
			for (int i = 0; i < temp.length; i++)
				for (int j = 0; j < temp[0].length; j++) {
					temp[i][j] = 0;
					for (int r = 0; r < (m1[0].length); r++) {
						temp[i][j] += (m1[i][r] * m2[r][j]);
					}
				}
		}
		return temp;
	}

	public double[] mMult(double[][] m1, double[] m2) {
		// Wraps the vector as an n-by-1 column so the 2D routine can be reused, then unwraps the
		// single result column.
		double[][] temp = new double[m2.length][1];
		for (int i = 0; i < m2.length; i++) {
			temp[i][0] = m2[i];
		}
		double[][] tt = mMult(m1, temp);
		double[] t = new double[m2.length];
		for (int i = 0; i < m2.length; i++) {
			t[i] = tt[i][0];
		}
		return t;
	}
}
