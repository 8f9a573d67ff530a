/*
 * Wraps an internal solver feature list as the public SolverFeatureList, adding create,
 * problemNames and move on top of the generic PropFeatureListImplInternal; create hands its
 * internal result to ExternalUtil.returnObject and casts it, the others forward unchanged.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.SolverFeature;
import com.zentaria.model.SolverFeatureList;
import com.zentaria.model.util.ExternalUtil;

public class SolverFeatureListImplInternal extends PropFeatureListImplInternal<SolverFeature, com.zentaria.model.dbimodel.SolverFeature> implements SolverFeatureList {

	private com.zentaria.model.dbimodel.SolverFeatureList internal;


	protected SolverFeatureListImplInternal(com.zentaria.model.dbimodel.SolverFeatureList internalList) {
		super(internalList);
		this.internal = internalList;
	}

	@Override
	public SolverFeature create(String name, String tag) {
	    return (SolverFeature) ExternalUtil.returnObject(internal.create(name,tag),true);
	}

	public String[] problemNames() {
		return internal.problemNames();
	}

	public void move(String tag, int i) {
		internal.move(tag,i);
	}

}
