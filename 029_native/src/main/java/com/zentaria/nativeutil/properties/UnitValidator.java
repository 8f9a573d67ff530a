package com.zentaria.nativeutil.properties;

import com.zentaria.util.interfaces.IUnitConverter;

/**
 * Validates that values have the unit dimension given.
 */
public class UnitValidator extends UnitCheck {

	public UnitValidator(int[] dim, IUnitConverter converter, Object owner) {
		super(dim, converter, owner);
	}
}
