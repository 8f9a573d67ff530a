/*
 * Enumerates solution analysis kinds, each holding one label that serves as both its display name
 * and its toString text; VALUES exposes them as an unmodifiable list in declaration order.
 */
package com.zentaria.model.dbimodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum SOL_ANALYSIS_TYPES implements ModelEnumerator {
	NONE("None"),
	STATIONARY("Stationary"),
	PARAMETRIC("Parameter_value"),
	EIGENFREQUENCY("Eigenfrequency"),
	EIGENVALUE("Eigenvalue"),
	TIME("Time"),
	TIMEPARAMETRIC("Time_parametric");

	private final String name;

	private SOL_ANALYSIS_TYPES(final String name) {
		this.name = name;
	}

	@Override
	public String getDisplayName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * This array repeats the constant order by hand, and VALUES is built from it, so a constant
	 * added to the enum must also be added here to appear in VALUES.
	 */
	private static final SOL_ANALYSIS_TYPES[] constants =
			new SOL_ANALYSIS_TYPES[] {
		NONE,
		STATIONARY,
		PARAMETRIC,
		EIGENFREQUENCY,
		EIGENVALUE,
		TIME,
		TIMEPARAMETRIC,
	};

	public static final List<SOL_ANALYSIS_TYPES> VALUES =
			Collections.unmodifiableList(Arrays.asList(constants));
}
