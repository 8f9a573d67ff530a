package com.zentaria.nativeutil.data;

/**
 * A color table given by its colors (rows of red, green, blue, alpha) under a name.
 */
public class NamedColorTable {

	private final String name;
	private final double[][] colors;
	private final boolean userDefined;

	/** userDefined: the colors are the plot's own, not one of the named tables of the program. */
	public NamedColorTable(String name, double[][] colors, boolean userDefined) {
		this.name = name;
		this.colors = colors;
		this.userDefined = userDefined;
	}

	public String getName() {
		return name;
	}

	public double[][] getColors() {
		return colors;
	}

	public boolean isUserDefined() {
		return userDefined;
	}
}
