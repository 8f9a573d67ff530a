package com.zentaria.util.interfaces;

/** The element describing a variable, with its attributes and children. */
public class VariableContext extends AttributeMap {

	public VariableContext(String name, AttributeMap parent) {
		super(name, parent);
	}
}
