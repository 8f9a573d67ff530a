package com.zentaria.solver;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.SOLSEQ_TYPES;
import com.zentaria.model.internal.SolverSequenceList;
import com.zentaria.model.internal.util.EmfView;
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
	 * and the changes of the list. The feature (a data set) goes with the solution when that is removed.
	 */
	public static ReferenceProperty create(PropFeature feature, String name, SolverSequenceList sequences, String keyword,
			boolean autoUpdateKey, boolean addListEvents, SOLSEQ_TYPES[] excludedTypes) {
		return new ReferenceProperty(name, "Solution",
				new SolutionCheck(feature, sequences, keyword, excludedTypes).follow(autoUpdateKey, addListEvents));
	}

	/**
	 * A data set whose solution is removed is removed, as one on a solved solution goes with its save point's geometry
	 * (GeometryReferenceCheck); reset to its default, it falls back as any reference does.
	 */
	private static final class SolutionCheck extends SequenceReferenceCheck {

		SolutionCheck(PropFeature feature, SolverSequenceList sequences, String keyword, SOLSEQ_TYPES[] excludedTypes) {
			super(feature, sequences, keyword, excludedTypes);
		}

		@Override
		public void handleRemove(com.zentaria.model.dbimodel.PropFeature feature, String name) {
			handleRemove(EmfView.view(feature, PropFeature.class), name);
		}

		@Override
		public void handleRemove(PropFeature feature, String name) {
			((PropFeatureList) feature.getContainer()).remove(feature.tag());
		}

		@Override
		public void resetToDefault(PropFeature feature, String name) {
			super.handleRemove(feature, name);
		}
	}
}
