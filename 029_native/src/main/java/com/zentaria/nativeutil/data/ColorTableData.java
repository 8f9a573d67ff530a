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
}
