package com.zentaria.nativeutil.properties;

import com.zentaria.util.interfaces.IUnitConverter;

/**
 * Validates that values have the unit dimension given.
 */
public class UnitValidator extends UnitCheck {

	public UnitValidator(int[] dim, IUnitConverter converter, Object owner) {
		super(dim, converter, owner);
	}

	/** Whether the values are angles: in a geometry a value is a length or, when dimensionless, an angle. */
	public boolean isAngle() {
		return getDim() != null && java.util.Arrays.equals(getDim(), com.zentaria.util.methods.BaseDimensions.getAngleDimension());
	}
}
