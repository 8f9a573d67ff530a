/*
 * Internal pair contract: type set by string, reset from another pair, and two evaluated doubles.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.Pair;

public interface IPairInternal extends Pair {
	void setType(String pairType);

	/**
	 * The flag tells whether this pair is reset as the slave side.
	 */
	void createReset(Pair p, boolean isSlave);

	double evalSearchDist();

	double evalSearchTol();
}
