package com.zentaria.nativeutil.properties;

/**
 * A check whose allowed values depend on an attribute of another object; subclasses give the
 * values.
 */
public class AllowedValuesProvider extends ChoiceOptions {

	public AllowedValuesProvider() {
		super(new String[0], new String[0]);
	}
}
