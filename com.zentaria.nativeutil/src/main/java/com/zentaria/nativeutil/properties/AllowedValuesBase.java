package com.zentaria.nativeutil.properties;

/**
 * Gives the descriptions of a choice's values; they depend on the values of the named properties.
 */
public abstract class AllowedValuesBase {

	private final String[] dependentProps;

	protected AllowedValuesBase(String[] dependentProps) {
		this.dependentProps = dependentProps;
	}

	public String[] getDependentProps() {
		return dependentProps;
	}

	/** One description for each value. */
	public abstract String[] getValueDescriptions(String[] values);
}
