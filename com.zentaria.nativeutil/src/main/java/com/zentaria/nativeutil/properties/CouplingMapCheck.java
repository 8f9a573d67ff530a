package com.zentaria.nativeutil.properties;

/**
 * A check of the destination map of a coupling in a space of the given dimension.
 */
public class CouplingMapCheck extends PropCheck {

	private final int dim;
	private final Object description;

	public CouplingMapCheck(int dim, Object description) {
		this.dim = dim;
		this.description = description;
	}

	public int getDim() {
		return dim;
	}

	public Object getDescription() {
		return description;
	}
}
