package com.zentaria.nativeutil.properties;

/**
 * A property that is on or off. Each has a check of its own: the first commit's callers set on a property's check
 * the properties its values depend on (a plot's color settings: inheritplot, inheritcolor), which a shared check
 * would name for every boolean property (a method's Show in menu).
 */
public class BooleanProp extends Property implements SingleValueProp {

	public BooleanProp(String name, String description, boolean value) {
		super(PropertyType.BOOLEAN, name, description, BooleanCheck.create());
		setDefault(new String[][] { { value ? "on" : "off" } });
		resetToDefault();
	}

	public BooleanProp(String name, String description, Boolean value) {
		this(name, description, value.booleanValue());
	}

	public BooleanProp(String name, String description, boolean value, boolean onOff) {
		super(PropertyType.BOOLEAN, name, description, BooleanCheck.create());
		setDefault(new String[][] { { value ? "on" : "off" } });
		resetToDefault();
	}

	/** The two values of a boolean property. */
	public enum OnOff {
		on, off;

		public static final OnOff ON = on;
		public static final OnOff OFF = off;
		public static final OnOff a = on;
	}

	public static final String[] VALUES = { "on", "off" };
	public static final String[] DESCRIPTIONS = { "On", "Off" };
}
