/*
 * Adapts an internal dbimodel evaluation feature list to the public EvaluationFeatureList. create
 * returns the new feature through ExternalUtil.returnObject. move passes the name and integer
 * position straight to the internal list with no range check here.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.EvaluationFeature;
import com.zentaria.model.EvaluationFeatureList;
import com.zentaria.model.util.ExternalUtil;

public class EvaluationFeatureListImplInternal extends PropFeatureListImplInternal<EvaluationFeature, com.zentaria.model.dbimodel.EvaluationFeature> implements EvaluationFeatureList{

	/**
	 * The specific list type lets create and move resolve without a cast.
	 */
	private com.zentaria.model.dbimodel.EvaluationFeatureList internal;
	
	protected EvaluationFeatureListImplInternal(com.zentaria.model.dbimodel.EvaluationFeatureList internal) {
		super(internal);
		this.internal = internal;
	}

	@Override
	public EvaluationFeature create(String name, String feature) {
		com.zentaria.model.dbimodel.EvaluationFeature resPack = internal.create(name, feature);
		return (EvaluationFeature) ExternalUtil.returnObject(resPack, true);
	}

	@Override
	public void move(String name, int id) {
		internal.move(name, id);
	}
}
