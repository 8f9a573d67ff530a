package com.zentaria.util.values;

/** Booleans as property values: "on" and "off". */
public final class BooleanValue {

	private BooleanValue() {
	}

	public static String of(boolean b) {
		return b ? "on" : "off";
	}

	public static String valueOf(boolean b) {
		return of(b);
	}
}
