package com.zentaria.solver.reference;

import com.zentaria.core.EntityListCheck;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SOLSEQ_TYPES;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.SolverSequenceList;

import java.util.Arrays;

/**
 * Check of a property that refers to one solver sequence of the model, with an optional keyword
 * (e.g. "all"); sequences of the excluded kinds (e.g. stored solutions) may not be chosen.
 */
public class SequenceReferenceCheck extends EntityListCheck {

	private final SOLSEQ_TYPES[] excludedTypes;

	public SequenceReferenceCheck(PropFeature owner, SolverSequenceList sequences, String keyword, SOLSEQ_TYPES[] excludedTypes) {
		super(owner, sequences, keyword);
		this.excludedTypes = excludedTypes;
	}

	@Override
	protected boolean accepts(com.zentaria.model.internal.ModelEntity entity) {
		return excludedTypes == null || !Arrays.asList(excludedTypes).contains(((SolverSequence)entity).getSolType());
	}
}
