package com.zentaria.util.methods;

/**
 * Arrays written as text: the elements separated by single spaces, e.g. {1.0, 2.5} gives "1 2.5".
 */
public final class ArrayText {

	private ArrayText() {
	}

	public static String fromDoubles(double[] values) {
		String[] s = new String[values.length];
		for (int i = 0; i < values.length; i++)
			s[i] = NumberFormatUtil.format(values[i]);
		return fromStrings(s);
	}

	public static String fromStrings(String[] values) {
		return FlStringUtil.join(values, " ");
	}
}
