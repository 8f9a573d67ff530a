package com.zentaria.nativeutil.properties;

/**
 * A side effect with a label, shown for the action that runs it; running it does nothing else.
 */
public class LabeledSideEffect implements PropertySideEffect {

	private final String label;

	public LabeledSideEffect(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public void activate(Property property) {
	}
}
