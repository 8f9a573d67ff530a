/*
 * Enumerates the two solver run states; each state carries one string that both toString and
 * getDisplayName return unchanged, and VALUES lists them read-only in declaration order.
 */
package com.zentaria.model.dbimodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum SOLVER_MODE implements ModelEnumerator {
	DONE("DONE"),
	RUNNING("RUNNING");

	private final String name;
	private SOLVER_MODE(final String newName) {
		name = newName;
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public String getDisplayName() {
		return name;
	}

	private static final SOLVER_MODE[] constants =
			new SOLVER_MODE[] {
		DONE,
		RUNNING,
	};

	public static final List<SOLVER_MODE> VALUES =
			Collections.unmodifiableList(Arrays.asList(constants));
}
