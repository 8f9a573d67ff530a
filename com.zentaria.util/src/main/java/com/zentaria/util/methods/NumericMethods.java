package com.zentaria.util.methods;

/** Numeric tests. */
public final class NumericMethods {

	private NumericMethods() {
	}

	/** Whether the value is a real (not complex) array: a double[] or double[][]. */
	public static boolean isReal(Object values) {
		return values instanceof double[] || values instanceof double[][];
	}
}
