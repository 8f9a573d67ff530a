package com.zentaria.nativeutil.properties;

/**
 * A check made of several checks, all of which must pass.
 */
public class MultiCheck extends CompositeCheck {

	public MultiCheck(PropCheck... checks) {
		super(checks);
	}
}
