package com.zentaria.nativeutil.properties;

/**
 * A check whose allowed values depend on other properties; subclasses give the values.
 */
public class AllowedValuesCheck extends ChoiceOptions {

	public AllowedValuesCheck() {
		super(new String[0], new String[0]);
	}

	public AllowedValuesCheck(String[] allowedValues, String[] descriptions) {
		super(allowedValues, descriptions);
	}
}
