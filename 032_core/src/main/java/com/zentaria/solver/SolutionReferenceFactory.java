package com.zentaria.solver;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SOLSEQ_TYPES;
import com.zentaria.model.internal.SolverSequenceList;
import com.zentaria.model.operations.ReferenceProperty;
import com.zentaria.solver.reference.SequenceReferenceCheck;

/**
 * Builds the reference to a solution (a solver sequence) of the model that results are taken from.
 */
public final class SolutionReferenceFactory {

	private SolutionReferenceFactory() {
	}

	/**
	 * The reference property of the given name to a solver sequence of the list, or the keyword (e.g.
	 * "none"), of none of the excluded kinds (any, for null); it may follow renames of the sequence
	 * and the changes of the list.
	 */
	public static ReferenceProperty create(PropFeature feature, String name, SolverSequenceList sequences, String keyword,
			boolean autoUpdateKey, boolean addListEvents, SOLSEQ_TYPES[] excludedTypes) {
		return new ReferenceProperty(name, "Solution",
				new SequenceReferenceCheck(feature, sequences, keyword, excludedTypes).follow(autoUpdateKey, addListEvents));
	}
}
