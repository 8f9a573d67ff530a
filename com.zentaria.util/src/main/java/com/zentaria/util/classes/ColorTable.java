package com.zentaria.util.classes;

/**
 * A color table: its tag, its colors as rows of red, green, blue and alpha, and whether the
 * colors blend continuously.
 */
public class ColorTable {

	private final String tag;
	private final double[][] palette;
	private final boolean continuous;

	public ColorTable(String tag, double[][] palette, boolean continuous) {
		this.tag = tag;
		this.palette = palette;
		this.continuous = continuous;
	}

	public String getTag() {
		return tag;
	}

	public double[][] getPalette() {
		return palette;
	}

	public boolean isContinuous() {
		return continuous;
	}
}
