package com.zentaria.nativeutil.properties;

import com.zentaria.util.interfaces.IUnitConverter;

/**
 * A unit check of a table with one row for each space dimension.
 */
public class SpaceDimInfoHelper extends UnitCheck {

	private final int minDim;
	private final int maxDim;

	public SpaceDimInfoHelper(int minDim, int maxDim, IUnitConverter converter, Object owner) {
		super(converter, owner);
		this.minDim = minDim;
		this.maxDim = maxDim;
	}

	public int getMinDim() {
		return minDim;
	}

	public int getMaxDim() {
		return maxDim;
	}
}
