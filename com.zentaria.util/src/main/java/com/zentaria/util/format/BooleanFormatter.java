package com.zentaria.util.format;

/** Booleans as text: "on" and "off". */
public final class BooleanFormatter {

	private BooleanFormatter() {
	}

	public static String format(boolean b) {
		return b ? "on" : "off";
	}
}
