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

	/** The check of the named property; none where that property is the one these options check (it offers no list). */
	private PropCheck source() {
		Property p = propSet.getFromAllProperty(propName);
		return p == null || p.getCheck() == this ? null : p.getCheck();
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
