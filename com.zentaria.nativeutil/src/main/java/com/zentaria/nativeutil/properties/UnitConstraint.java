package com.zentaria.nativeutil.properties;

import com.zentaria.util.interfaces.IUnitConverter;

/**
 * A unit check given a dimension, or a unit whose dimension is expected.
 */
public class UnitConstraint extends UnitCheck {

	private final String unit;

	public UnitConstraint(int[] dim, IUnitConverter converter, Object owner) {
		super(dim, converter, owner);
		this.unit = null;
	}

	public UnitConstraint(IUnitConverter converter, Object owner, String unit) {
		super(converter, owner);
		this.unit = unit;
	}

	@Override
	public String getBaseUnit() {
		return unit != null ? unit : super.getBaseUnit();
	}
}
