/*
 * Offers the font family names reported by the local graphics environment as the choices, and
 * keeps the property set and property name it was made for.
 */
package com.zentaria.nativeutil.properties;

import java.awt.GraphicsEnvironment;

/**
 * Allows the font families installed on this computer.
 */
public class FontFamilyOptions extends ChoiceOptions {

	private final PropertySet propSet;
	private final String propName;

	public FontFamilyOptions(PropertySet propSet, String propName) {
		this(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(), propSet, propName);
	}

	private FontFamilyOptions(String[] families, PropertySet propSet, String propName) {
		// The one list serves as both values and descriptions, so each family is shown by its own
		// name.
		super(families, families);
		this.propSet = propSet;
		this.propName = propName;
	}

	public PropertySet getPropSet() {
		return propSet;
	}

	public String getPropName() {
		return propName;
	}
}
