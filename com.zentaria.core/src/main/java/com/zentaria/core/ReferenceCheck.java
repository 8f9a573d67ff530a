package com.zentaria.core;

import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;

import java.util.Arrays;

/**
 * Check of a property that refers to one feature of a list whose operation is one of the given
 * operations (e.g. the batch jobs of the model), or of any operation where none are given.
 */
public class ReferenceCheck extends FeatureListCheck {

	private final String[] operationIds;

	public ReferenceCheck(PropFeature owner, ModelEntityList<?> features, String keyword, String[] operationIds) {
		super(owner, features, keyword);
		this.operationIds = operationIds;
	}

	@Override
	protected boolean accepts(com.zentaria.model.internal.ModelEntity entity) {
		return super.accepts(entity) && entity instanceof PropFeature
				&& (operationIds == null || Arrays.asList(operationIds).contains(((PropFeature)entity).getOperationID()));
	}
}
