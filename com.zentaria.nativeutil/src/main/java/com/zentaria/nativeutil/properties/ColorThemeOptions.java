package com.zentaria.nativeutil.properties;

/**
 * The color themes a property may choose from; any theme name is accepted.
 */
public class ColorThemeOptions extends PropCheck {

	private final PropertySet propSet;
	private final String propName;
	private final boolean includeDefault;

	public ColorThemeOptions(PropertySet propSet, String propName, boolean includeDefault) {
		this.propSet = propSet;
		this.propName = propName;
		this.includeDefault = includeDefault;
	}

	public PropertySet getPropSet() {
		return propSet;
	}

	public String getPropName() {
		return propName;
	}

	public boolean isIncludeDefault() {
		return includeDefault;
	}
}
