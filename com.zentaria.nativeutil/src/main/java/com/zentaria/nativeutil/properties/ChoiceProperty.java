package com.zentaria.nativeutil.properties;

/**
 * A property holding one of a set of values; each value may have a group of properties.
 */
public class ChoiceProperty extends ConditionalChoiceProp {

	public ChoiceProperty(String name, String description, String value, PropCheck check) {
		super(name, description, value, check);
	}

	public ChoiceProperty(String name, String description, String value, String[] values, String[] descriptions) {
		super(name, description, value, values, descriptions);
	}

	/** Values that stand for their own descriptions. */
	public ChoiceProperty(String name, String description, String value, String[] values) {
		this(name, description, value, values, values);
	}

	/** Values and descriptions that the check gives (it is built from the same lists); the side effect runs when the value is set. */
	public ChoiceProperty(String name, String description, String value, String[] values, String[] descriptions,
			PropertyActivationListener sideEffect, PropCheck check) {
		this(name, description, value, check);
		addSideEffect(sideEffect);
	}

	/** The side effect runs when the value is set. */
	public ChoiceProperty(String name, String description, String value, String[] values, String[] descriptions,
			PropertyActivationListener sideEffect) {
		this(name, description, value, values, descriptions);
		addSideEffect(sideEffect);
	}

	/** Values whose descriptions the source gives; the side effect runs when the value is set. */
	public ChoiceProperty(String name, String description, String value, String[] values,
			PropertyActivationListener sideEffect, AllowedValuesBase descriptions) {
		this(name, description, value, values, descriptions.getValueDescriptions(values));
		getCheck().setAllowedValuesDependProps(descriptions.getDependentProps());
		addSideEffect(sideEffect);
	}
}
