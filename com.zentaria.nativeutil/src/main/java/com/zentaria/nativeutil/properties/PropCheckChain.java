package com.zentaria.nativeutil.properties;

/**
 * Checks added one after another; a value must pass all of them.
 */
public class PropCheckChain extends CompositeCheck {

	@Override
	public PropCheckChain add(PropCheck check) {
		super.add(check);
		return this;
	}
}
