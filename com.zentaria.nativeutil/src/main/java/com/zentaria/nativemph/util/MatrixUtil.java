package com.zentaria.nativemph.util;

/**
 * Inverse and rank of dense matrices.
 */
public class MatrixUtil {

	private static final double EPS = 1e-12;

	/**
	 * Writes the inverse of the square matrix a into inverse, by Gauss-Jordan elimination with
	 * partial pivoting.
	 *
	 * @throws ArithmeticException if a is singular
	 */
	public static void invert(double[][] a, double[][] inverse) {
		int n = a.length;
		double[][] m = new double[n][];
		for (int i = 0; i < n; i++) {
			m[i] = a[i].clone();
			for (int j = 0; j < n; j++)
				inverse[i][j] = i == j ? 1 : 0;
		}
		double scale = norm(m);
		for (int c = 0; c < n; c++) {
			int p = c;
			for (int r = c + 1; r < n; r++)
				if (Math.abs(m[r][c]) > Math.abs(m[p][c]))
					p = r;
			if (Math.abs(m[p][c]) <= EPS * scale)
				throw new ArithmeticException("Singular matrix");
			swap(m, c, p);
			swap(inverse, c, p);
			double d = m[c][c];
			for (int j = 0; j < n; j++) {
				m[c][j] /= d;
				inverse[c][j] /= d;
			}
			for (int r = 0; r < n; r++) {
				if (r == c || m[r][c] == 0)
					continue;
				double f = m[r][c];
				for (int j = 0; j < n; j++) {
					m[r][j] -= f * m[c][j];
					inverse[r][j] -= f * inverse[c][j];
				}
			}
		}
	}

	/**
	 * Returns the rank of a, counting the pivots of its row echelon form.
	 */
	public static int rank(double[][] a) {
		int rows = a.length;
		if (rows == 0)
			return 0;
		int cols = a[0].length;
		double[][] m = new double[rows][];
		for (int i = 0; i < rows; i++)
			m[i] = a[i].clone();
		double tol = EPS * Math.max(1, norm(m));
		int rank = 0;
		for (int c = 0; c < cols && rank < rows; c++) {
			int p = rank;
			for (int r = rank + 1; r < rows; r++)
				if (Math.abs(m[r][c]) > Math.abs(m[p][c]))
					p = r;
			if (Math.abs(m[p][c]) <= tol)
				continue;
			swap(m, rank, p);
			for (int r = rank + 1; r < rows; r++) {
				double f = m[r][c] / m[rank][c];
				for (int j = c; j < cols; j++)
					m[r][j] -= f * m[rank][j];
			}
			rank++;
		}
		return rank;
	}

	private static double norm(double[][] m) {
		double max = 0;
		for (double[] row : m)
			for (double v : row)
				max = Math.max(max, Math.abs(v));
		return max;
	}

	private static void swap(double[][] m, int i, int j) {
		double[] t = m[i];
		m[i] = m[j];
		m[j] = t;
	}
}
