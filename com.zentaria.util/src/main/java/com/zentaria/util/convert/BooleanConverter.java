package com.zentaria.util.convert;

/** Booleans as the values widgets and recordings use: "on" and "off". */
public final class BooleanConverter {

	private BooleanConverter() {
	}

	public static String toValue(boolean b) {
		return b ? "on" : "off";
	}
}
