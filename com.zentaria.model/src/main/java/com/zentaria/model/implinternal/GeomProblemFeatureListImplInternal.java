/*
 * Exposes a dbimodel problem-feature list through the geometric feature list wrapper, adding no
 * behaviour of its own.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.GeomProblemFeatureList;

public class GeomProblemFeatureListImplInternal
	extends
		GeomFeatureListImplInternal 
	implements 
		GeomProblemFeatureList {
	
	/**
	 * The typed reference is kept but never read; the superclass already holds the same object.
	 */
	@SuppressWarnings("unused")
	private com.zentaria.model.dbimodel.GeomProblemFeatureList internal;
	
	protected GeomProblemFeatureListImplInternal(
			com.zentaria.model.dbimodel.GeomProblemFeatureList object) {
		
		super(object);	
		
		internal = object;
	}
}
