package com.zentaria.nativeutil.properties;

/**
 * Where an {@link ActionHandler} runs: the property whose action the user started.
 */
public class ActionContext {

	private final Property property;

	public ActionContext(Property property) {
		this.property = property;
	}

	public Property getProperty() {
		return property;
	}
}
