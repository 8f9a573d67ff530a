package com.zentaria.nativeutil.properties;

/**
 * A property that stands for an action: setting it runs its side effects.
 */
public class ActionProperty extends Property {

	public ActionProperty(String name, PropertySideEffect[] sideEffects) {
		super(PropertyType.ACTION, name, name);
		for (PropertySideEffect s : sideEffects)
			addSideEffect(s);
	}
}
