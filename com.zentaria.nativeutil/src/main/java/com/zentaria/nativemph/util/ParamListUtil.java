package com.zentaria.nativemph.util;

/**
 * Reads parameter lists stored as one flat array of tuples, one value per parameter name.
 */
public class ParamListUtil {

	/**
	 * Returns the values of the named parameter from the first length values of list.
	 */
	public static double[] getValues(String name, int length, double[] list, String[] names) {
		int stride = Math.max(1, names.length);
		int index = indexOf(names, name);
		int count = Math.min(length, list.length) / stride;
		double[] values = new double[count];
		for (int i = 0; i < count; i++)
			values[i] = list[i * stride + index];
		return values;
	}

	static int indexOf(String[] names, String name) {
		for (int i = 0; i < names.length; i++)
			if (names[i].equals(name))
				return i;
		throw new IllegalArgumentException("Unknown parameter: " + name);
	}
}
