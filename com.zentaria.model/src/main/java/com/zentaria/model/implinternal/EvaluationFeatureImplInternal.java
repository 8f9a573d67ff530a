/*
 * Adapts an internal dbimodel evaluation feature to the public EvaluationFeature API. feature()
 * and create always route the result through ExternalUtil.returnObject. feature(String) returns
 * this wrapper when the internal call returns its own receiver.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.EvaluationFeature;
import com.zentaria.model.EvaluationFeatureList;
import com.zentaria.model.util.ExternalUtil;

public class EvaluationFeatureImplInternal extends NumericalBaseFeatureImplInternal implements EvaluationFeature{

	private com.zentaria.model.dbimodel.EvaluationFeature internal;
	
	protected EvaluationFeatureImplInternal(com.zentaria.model.dbimodel.EvaluationFeature internal) {
		super(internal);
		this.internal = internal;
	}

	@Override
	public EvaluationFeatureList feature() {
		com.zentaria.model.dbimodel.EvaluationFeatureList resPack = internal.feature();
		return (EvaluationFeatureList) ExternalUtil.returnObject(resPack, true);
	}

	@Override
	public EvaluationFeature feature(String feature) {
		com.zentaria.model.dbimodel.EvaluationFeature resPack = internal.feature(feature);
		if (resPack == internal) {
			return this;
		} else {
			return (EvaluationFeature) ExternalUtil.returnObject(resPack, true);
		}
	}

	public EvaluationFeature create(String tag, String type) {
		return (EvaluationFeature) ExternalUtil.returnObject(internal.create(tag, type), true);
	}
}
