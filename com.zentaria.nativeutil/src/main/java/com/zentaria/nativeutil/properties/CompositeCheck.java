/*
 * Checks single values against each check in the order added and stops at the first refusal; with
 * no checks every value passes.
 */
package com.zentaria.nativeutil.properties;

/**
 * Allows what all of its checks allow.
 */
public class CompositeCheck extends PropCheck {

	private final java.util.List<PropCheck> checks = new java.util.ArrayList<PropCheck>();

	public CompositeCheck(PropCheck... checks) {
		for (PropCheck c : checks)
			add(c);
	}

	public PropCheck[] getChecks() {
		return checks.toArray(new PropCheck[0]);
	}

	public CompositeCheck add(PropCheck check) {
		checks.add(check);
		// Returns this so calls can be chained.
		return this;
	}

	@Override
	public boolean isValid(String value) {
		for (PropCheck c : checks)
			if (!c.isValid(value))
				return false;
		return true;
	}

	@Override
	public UnitCheck getUnit() {
		// The first check that has a unit gives it.
		for (PropCheck c : checks)
			if (c.getUnit() != null)
				return c.getUnit();
		return null;
	}
}
