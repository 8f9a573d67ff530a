/*
 * Adapts an internal dbimodel evaluation-group list to the public EvaluationGroupFeatureList.
 * create hands the new group through ExternalUtil.returnObject, cast to EvaluationGroupFeature.
 * move forwards name and id unchanged to the internal list.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.EvaluationGroupFeature;
import com.zentaria.model.EvaluationGroupFeatureList;
import com.zentaria.model.util.ExternalUtil;

public class EvaluationGroupFeatureListImplInternal extends PropFeatureListImplInternal<EvaluationGroupFeature, com.zentaria.model.dbimodel.EvaluationGroupFeature> implements EvaluationGroupFeatureList{
	
	/**
	 * Held in the group-list type so that create and move are called on it without a cast.
	 */
	private com.zentaria.model.dbimodel.EvaluationGroupFeatureList internal;
	
	protected EvaluationGroupFeatureListImplInternal(com.zentaria.model.dbimodel.EvaluationGroupFeatureList internal) {
		super(internal);
		this.internal = internal;
	}

	@Override
	public EvaluationGroupFeature create(String name, String feature) {
		com.zentaria.model.dbimodel.EvaluationGroupFeature resPack = internal.create(name, feature);
		return (EvaluationGroupFeature) ExternalUtil.returnObject(resPack, true);
	}

	@Override
	public void move(String name, int id) {
		internal.move(name, id);
	}
}
