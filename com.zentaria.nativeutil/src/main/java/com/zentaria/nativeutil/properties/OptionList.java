package com.zentaria.nativeutil.properties;

/**
 * A check that allows a fixed list of values.
 */
public class OptionList extends ChoiceOptions {

	public OptionList(String[] values, String[] descriptions) {
		super(values, descriptions);
	}
}
