/*
 * Adapts an internal dbimodel evaluation group to the public EvaluationGroupFeature, built on the
 * table-base adapter. Group actions such as run, copyToTable and getRowHeaders forward directly.
 * create and both feature lookups return results through ExternalUtil.returnObject, cast to the
 * public evaluation types, with no self-return shortcut.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.EvaluationFeature;
import com.zentaria.model.EvaluationFeatureList;
import com.zentaria.model.EvaluationGroupFeature;
import com.zentaria.model.util.ExternalUtil;

public class EvaluationGroupFeatureImplInternal extends TableBaseFeatureImplInternal implements EvaluationGroupFeature{

	private com.zentaria.model.dbimodel.EvaluationGroupFeature internal;
	
	protected EvaluationGroupFeatureImplInternal(com.zentaria.model.dbimodel.EvaluationGroupFeature internal) {
		super(internal);
		this.internal = internal;
	}

	@Override
	public void copyToTable(String name) {
		internal.copyToTable(name);
	}

	@Override
	public EvaluationFeature create(String name, String feature) {
		com.zentaria.model.dbimodel.EvaluationFeature resPack = internal.create(name, feature);
		return (EvaluationFeature) ExternalUtil.returnObject(resPack, true);
	}

	@Override
	public EvaluationFeatureList feature() {
		com.zentaria.model.dbimodel.EvaluationFeatureList resPack = internal.feature();
		return (EvaluationFeatureList) ExternalUtil.returnObject(resPack, true);
	}

	@Override
	public EvaluationFeature feature(String feature) {
		com.zentaria.model.dbimodel.EvaluationFeature resPack = internal.feature(feature);
		return (EvaluationFeature) ExternalUtil.returnObject(resPack, true);
	}

	@Override
	public String[] getRowHeaders() {
		// The array comes back exactly as the internal feature returned it; no copy is made here.
		return internal.getRowHeaders();
	}

	@Override
	public void run() {
		internal.run();
	}
}
