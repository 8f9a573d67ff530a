package com.zentaria.nativeutil.properties;

import com.zentaria.util.interfaces.IUnitConverter;

/**
 * A unit option: values in the given unit (such as "pt").
 */
public class PtUnitOption {

	private final IUnitConverter converter;
	private final Object owner;
	private final String unit;

	public PtUnitOption(IUnitConverter converter, Object owner, String unit) {
		this.converter = converter;
		this.owner = owner;
		this.unit = unit;
	}

	public IUnitConverter getConverter() {
		return converter;
	}

	public Object getOwner() {
		return owner;
	}

	public String getUnit() {
		return unit;
	}
}
