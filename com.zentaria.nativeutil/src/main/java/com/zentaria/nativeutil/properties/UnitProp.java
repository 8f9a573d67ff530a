package com.zentaria.nativeutil.properties;

import com.zentaria.util.interfaces.IUnitConverter;

/**
 * A unit check whose unit can come from a unit setting and whose expressions are read in a scope.
 */
public class UnitProp extends UnitCheck {

	public UnitProp(int[] dim, IUnitConverter converter, Object owner) {
		super(dim, converter, owner);
	}

	public UnitProp(IUnitConverter converter, Object owner) {
		super(converter, owner);
	}

	/** The scope that the checked expressions are read in. */
	protected String getScope() {
		return getRootScope();
	}

	@Override
	public String getExpressionScope() {
		return getScope();
	}

	/** The unit set for the value, or null when the unit follows the dimension. */
	public String getUnitSetting() {
		return null;
	}

	/** The unit of a value: the unit setting, else the default unit of the dimension. */
	protected String unitFor(String value) {
		String unit = getUnitSetting();
		return unit != null ? unit : getDefaultUnit();
	}

	/** Whether the unit converter converts the values. */
	public boolean usesConverter() {
		return true;
	}

	/** Whether the user can choose a unit. */
	public boolean isSelectable() {
		return true;
	}
}
