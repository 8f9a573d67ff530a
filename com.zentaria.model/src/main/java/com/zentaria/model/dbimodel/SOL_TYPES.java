/*
 * Enumerates nine solution data kinds, each with a single capitalized label used for display and
 * for toString, all listed in the unmodifiable VALUES list backed by the private constants array.
 */
package com.zentaria.model.dbimodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum SOL_TYPES implements ModelEnumerator {
	NONE("None"),
	SOL("Sol"),
	REACF("Reacf"),
	ADJ("Adj"),
	FSENS("Fsens"),
	SENS("Sens"),
	LINPOINT("Linpoint"),
	TOTAL("Total"),
	ORIGSOL("Origsol");

	private final String name;
	private SOL_TYPES(final String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public String getDisplayName() {
		return name;
	}

	private static final SOL_TYPES[] constants =
			new SOL_TYPES[] {
		NONE,
		SOL,
		REACF,
		ADJ,
		FSENS,
		SENS,
		LINPOINT,
		TOTAL,
		ORIGSOL,
	};

	/**
	 * Arrays.asList wraps the array without copying, and the unmodifiable wrapper rejects set, add
	 * and remove, so callers cannot alter the list.
	 */
	public static final List<SOL_TYPES> VALUES =
			Collections.unmodifiableList(Arrays.asList(constants));
}
