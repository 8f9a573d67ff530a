/*
 * Enumerates integration rule types by name. GP, named "gp", is the only constant, and get looks
 * constants up by that name.
 */
package com.zentaria.model.dbimodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum IntRuleType implements ModelEnumerator {
	GP("gp");

	private final String name;

	private static final IntRuleType[] constants =
		new IntRuleType[]{GP};

	public static final List<IntRuleType> VALUES =
	  Collections.unmodifiableList(Arrays.asList(constants));

	/**
	 * Scans the constants with a case-sensitive equals, so get("gp") gives GP, while get("GP") or
	 * get(null) falls through and returns null.
	 */
	public static IntRuleType get(String name) {
		for (IntRuleType t: constants) {
			if (t.name.equals(name)) return t;
		}
		return null;
	}

	private IntRuleType(String name) {
		this.name = name;
	}

	@Override
	public String getDisplayName() {
		return name;
	}
}
