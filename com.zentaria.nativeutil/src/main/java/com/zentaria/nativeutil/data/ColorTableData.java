package com.zentaria.nativeutil.data;

/**
 * A color table: its name, colors (one RGB row each), levels, and the colors below and above
 * the range.
 */
public class ColorTableData {

	public String name;
	public double[][] colors;
	public boolean addHeavyside;
	public double[] levels;
	public int lowColor;
	public int highColor;
	/** The colors blend smoothly from level to level (rather than in bands). */
	public boolean continuous;

	public ColorTableData() {
	}

	public ColorTableData(String name, double[][] colors, boolean continuous) {
		this.name = name;
		this.colors = colors;
		this.continuous = continuous;
	}
}
