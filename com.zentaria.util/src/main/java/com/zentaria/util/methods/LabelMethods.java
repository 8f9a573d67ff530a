package com.zentaria.util.methods;

/** Axis and plot labels. */
public final class LabelMethods {

	private LabelMethods() {
	}

	/** A label with its unit written with the degree and ohm signs. */
	public static String formatLabel(String label) {
		return StringUtil.formatUnit(label);
	}
}
