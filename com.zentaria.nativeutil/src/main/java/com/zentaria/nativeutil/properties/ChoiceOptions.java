package com.zentaria.nativeutil.properties;

import com.zentaria.util.methods.ArrayUtil;

/**
 * A check that allows a fixed list of values, each with a description.
 */
public class ChoiceOptions extends PropertyValueCheck {

	protected final String[] values;
	protected final String[] descriptions;

	/** Options that subclasses give by overriding getAllowedValues and getDescriptions. */
	public ChoiceOptions() {
		this(new String[0], new String[0]);
	}

	public ChoiceOptions(String[] values, String[] descriptions) {
		this.values = values;
		this.descriptions = descriptions;
	}

	@Override
	public boolean isValid(String value) {
		return ArrayUtil.indexOf(getAllowedValues(), value) >= 0;
	}

	@Override
	public String[] getAllowedValues() {
		return values;
	}

	@Override
	public String[] getDescriptions() {
		return descriptions;
	}

	@Override
	public String[] describeValid() {
		return getDescriptions();
	}
}
