/*
 * Model node with an identifier, a String setting named sorder and a base unit system, each
 * settable in chaining form.
 */
package com.zentaria.model;

public interface ModelNode extends ModelEntity {

	String identifier();

	ModelNode identifier(String arg0);

	String sorder();

	ModelNode sorder(String arg0);

	UnitSystem basesystem();

	/**
	 * baseSystem and basesystem are declared in both casings, for the getter and for the setter
	 * alike.
	 */
	UnitSystem baseSystem();

	ModelNode basesystem(String arg0);

	ModelNode baseSystem(String arg0);
}
