package com.zentaria.nativemph.util;

import java.util.Arrays;

/**
 * Reads the values of one parameter within one outer group of a parameter list. The list is one
 * flat array of tuples, one value per parameter name; a group is a run of tuples in which the
 * other parameters keep their values.
 */
public class ParamValueUtil {

	/**
	 * Returns the real values of the named parameter in group outerIndex (1-based).
	 */
	public static double[] getParamValues(String name, int outerIndex, double[] real, String[] names) {
		return groupValues(name, outerIndex, real, real, names);
	}

	/**
	 * Returns the imaginary values of the named parameter in group outerIndex (1-based); the groups
	 * are those of the real values.
	 */
	public static double[] getParamValuesImag(String name, int outerIndex, double[] real, double[] imag, String[] names) {
		return groupValues(name, outerIndex, real, imag, names);
	}

	private static double[] groupValues(String name, int outerIndex, double[] real, double[] source, String[] names) {
		int stride = Math.max(1, names.length);
		int index = ParamListUtil.indexOf(names, name);
		int count = real.length / stride;
		double[] values = new double[count];
		int n = 0;
		int group = 0;
		for (int i = 0; i < count; i++) {
			if (i == 0 || !sameOuter(real, (i - 1) * stride, i * stride, stride, index))
				group++;
			if (group == outerIndex)
				values[n++] = source[i * stride + index];
		}
		return Arrays.copyOf(values, n);
	}

	private static boolean sameOuter(double[] list, int a, int b, int stride, int skip) {
		for (int j = 0; j < stride; j++)
			if (j != skip && list[a + j] != list[b + j])
				return false;
		return true;
	}
}
