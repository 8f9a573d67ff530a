package com.zentaria.util.methods;

/** Parameter sweeps. */
public final class SweepUtil {

	private SweepUtil() {
	}

	/**
	 * The number of runs of a sweep whose parameter values are the rows of values: the product of
	 * the row lengths for "all combinations", else the length of the longest row ("sparse").
	 */
	public static int getSweepLength(double[][] values, String type, boolean x) {
		if (values == null || values.length == 0)
			return 0;
		int n = "sparse".equals(type) ? 0 : 1;
		for (double[] row : values)
			n = "sparse".equals(type) ? Math.max(n, row.length) : n * row.length;
		return n;
	}
}
