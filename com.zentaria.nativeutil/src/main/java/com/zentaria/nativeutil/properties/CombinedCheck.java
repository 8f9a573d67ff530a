package com.zentaria.nativeutil.properties;

/**
 * A check made of several checks, all of which must pass.
 */
public class CombinedCheck extends CompositeCheck {

	public CombinedCheck(PropCheck... checks) {
		super(checks);
	}
}
