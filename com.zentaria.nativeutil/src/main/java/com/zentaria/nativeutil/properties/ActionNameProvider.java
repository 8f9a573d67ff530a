package com.zentaria.nativeutil.properties;

/**
 * Names the action that the button of a property runs (the text a large button shows).
 */
public interface ActionNameProvider {
	String getActionName(Property property);
}
