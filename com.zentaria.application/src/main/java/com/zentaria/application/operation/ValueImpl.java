/*
 * Holds a value as a string matrix and converts it on demand. A scalar reads cell [0][0], an array
 * reads row 0, and a matrix converts each row by wrapping it in a one-row ValueImpl and reusing
 * the array conversion. Numbers are parsed after trimming, so non-numeric text throws
 * NumberFormatException.
 */
package com.zentaria.application.operation;

import com.zentaria.api.Value;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.util.methods.ArrayUtil;

/** A value of an application: a scalar, an array or a matrix, as the strings a property holds. */
public class ValueImpl implements Value {

	private final String[][] matrix;

	/** The value of a scalar. */
	public ValueImpl(String value) {
		// A scalar is a one-by-one matrix, so getStringArray gives a one-element array.
		this(new String[][] { { value } });
	}

	public ValueImpl(String[][] matrix) {
		this.matrix = matrix;
	}

	@Override
	public String getString() {
		// An empty matrix or an empty first row gives an empty string, so getDouble and getInt on
		// an empty value throw NumberFormatException.
		return this.matrix.length > 0 && this.matrix[0].length > 0 ? this.matrix[0][0] : "";
	}

	@Override
	public String[] getStringArray() {
		return this.matrix.length > 0 ? this.matrix[0] : new String[0];
	}

	@Override
	public String[][] getStringMatrix() {
		return this.matrix;
	}

	@Override
	public double getDouble() {
		return Double.parseDouble(getString().trim());
	}

	@Override
	public double[] getDoubleArray() {
		String[] s = getStringArray();
		double[] d = new double[s.length];
		for (int i = 0; i < s.length; i++) {
			d[i] = Double.parseDouble(s[i].trim());
		}
		return d;
	}

	@Override
	public double[][] getDoubleMatrix() {
		double[][] d = new double[this.matrix.length][];
		for (int i = 0; i < d.length; i++) {
			// Each row is wrapped as a one-row matrix and converted as an array. For example,
			// [["1"," 2"],["3"]] gives [[1.0,2.0],[3.0]], keeping rows of unequal length.
			d[i] = new ValueImpl(new String[][] { this.matrix[i] }).getDoubleArray();
		}
		return d;
	}

	@Override
	public int getInt() {
		return Integer.parseInt(getString().trim());
	}

	@Override
	public int[] getIntArray() {
		String[] s = getStringArray();
		int[] d = new int[s.length];
		for (int i = 0; i < s.length; i++) {
			d[i] = Integer.parseInt(s[i].trim());
		}
		return d;
	}

	@Override
	public int[][] getIntMatrix() {
		int[][] d = new int[this.matrix.length][];
		for (int i = 0; i < d.length; i++) {
			d[i] = new ValueImpl(new String[][] { this.matrix[i] }).getIntArray();
		}
		return d;
	}

	private static boolean bool(String s) {
		// True when the trimmed, lower-cased text is among the application's true values, and
		// false for any other text.
		return ArrayUtil.contains(ApplicationUtil.TRUE_BOOLEAN_VALUES, s.trim().toLowerCase());
	}

	@Override
	public boolean getBoolean() {
		return bool(getString());
	}

	@Override
	public boolean[] getBooleanArray() {
		String[] s = getStringArray();
		boolean[] d = new boolean[s.length];
		for (int i = 0; i < s.length; i++) {
			d[i] = bool(s[i]);
		}
		return d;
	}

	@Override
	public boolean[][] getBooleanMatrix() {
		boolean[][] d = new boolean[this.matrix.length][];
		for (int i = 0; i < d.length; i++) {
			d[i] = new ValueImpl(new String[][] { this.matrix[i] }).getBooleanArray();
		}
		return d;
	}
}
