package com.zentaria.util.methods;

/** String array helpers. */
public final class StringArrays {

	private StringArrays() {
	}

	public static boolean contains(String[] a, String s) {
		return FlStringUtil.contains(a, s);
	}

	/** Each string of a with the suffix appended. */
	public static String[] appendToEach(String suffix, String[] a) {
		String[] r = new String[a.length];
		for (int i = 0; i < a.length; i++)
			r[i] = a[i] + suffix;
		return r;
	}
}
