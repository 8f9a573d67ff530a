package com.zentaria.nativeutil.properties;

/**
 * A property holding an array of reals.
 */
public class DoubleArrayProp extends Property {

	public DoubleArrayProp(String name, String description, double[] value, PropCheck check) {
		super(PropertyType.DOUBLE_ARRAY, name, description, check);
		set(value);
		setDefault(getStringMatrix());
	}

	public DoubleArrayProp(String name, String description, double[] value) {
		this(name, description, value, null);
	}

	public DoubleArrayProp(String name, String description, String value) {
		this(name, description, value, null);
	}

	/** The default given as a list in one string, e.g. "1 2 3", or "" for none. */
	public DoubleArrayProp(String name, String description, String value, PropCheck check) {
		super(PropertyType.DOUBLE_ARRAY, name, description, check);
		setDefault(new String[][] { com.zentaria.nativeutil.parser.ParseUtil.parseList(value) });
		resetToDefault();
	}

	/** A list in one string, e.g. "1 2 3", is its entries, as in the default. */
	@Override
	public void set(String v) {
		set(com.zentaria.nativeutil.parser.ParseUtil.parseList(v));
	}

	private boolean strict = true;

	/** Whether the values must be plain numbers; otherwise they may be expressions, e.g. range(0,1,10). */
	public void setStrict(boolean strict) {
		this.strict = strict;
	}

	public boolean isStrict() {
		return strict;
	}

}
