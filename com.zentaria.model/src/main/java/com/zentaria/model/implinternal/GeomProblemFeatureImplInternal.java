/*
 * Binds a dbimodel problem feature to the public GeomProblemFeature interface; its behaviour is
 * inherited from GeomFeatureImplInternal.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.GeomProblemFeature;

public class GeomProblemFeatureImplInternal
	extends
		GeomFeatureImplInternal implements GeomProblemFeature {
	
	/**
	 * Stored as the problem-feature type but never read, hence the unused suppression.
	 */
	@SuppressWarnings("unused")
	private com.zentaria.model.dbimodel.GeomProblemFeature internal;
	
	protected GeomProblemFeatureImplInternal(
			com.zentaria.model.dbimodel.GeomProblemFeature object) {
		
		super(object);	
		
		internal = object;
	}
}
