/*
 * Binds an internal dbimodel diagram feature to the public DiagramFeature type, adding nothing
 * beyond what PropFeatureImplInternal provides.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.DiagramFeature;

public class DiagramFeatureImplInternal extends PropFeatureImplInternal implements DiagramFeature{

	private com.zentaria.model.dbimodel.DiagramFeature internal;
	
	protected DiagramFeatureImplInternal(com.zentaria.model.dbimodel.DiagramFeature internal) {
		super(internal);
		this.internal = internal;
	}
}
