package com.zentaria.nativeutil.properties;

/**
 * A check of the map expressions of a coupling: one expression for each of the given names.
 */
public class MapExpressionCheck extends PropCheck {

	private final int dim;
	private final String[] names;

	public MapExpressionCheck(int dim, String[] names) {
		this.dim = dim;
		this.names = names;
	}

	@Override
	public boolean isValid(String[] values) {
		return values != null && values.length == dim;
	}

	public String[] getNames() {
		return names;
	}
}
