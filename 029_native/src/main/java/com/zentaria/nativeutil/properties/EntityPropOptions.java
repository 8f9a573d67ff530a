package com.zentaria.nativeutil.properties;

/**
 * Offers the values that the named property of an entity's property set allows.
 */
public class EntityPropOptions extends PropCheck {

	private final PropertySet propSet;
	private final String propName;

	public EntityPropOptions(PropertySet propSet, String propName) {
		this.propSet = propSet;
		this.propName = propName;
	}

	private PropCheck source() {
		Property p = propSet.getFromAllProperty(propName);
		return p == null ? null : p.getCheck();
	}

	@Override
	public String[] getAllowedValues() {
		PropCheck c = source();
		return c == null ? null : c.getAllowedValues();
	}

	@Override
	public String[] getDescriptions() {
		PropCheck c = source();
		return c == null ? null : c.getDescriptions();
	}
}
