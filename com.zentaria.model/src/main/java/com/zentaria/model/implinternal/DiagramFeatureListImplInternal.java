/*
 * Adapts an internal dbimodel diagram feature list to the public DiagramFeatureList. create
 * forwards to the internal list and passes the new feature through ExternalUtil.returnObject, cast
 * to DiagramFeature.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.DiagramFeature;
import com.zentaria.model.DiagramFeatureList;
import com.zentaria.model.util.ExternalUtil;

public class DiagramFeatureListImplInternal extends PropFeatureListImplInternal<DiagramFeature, com.zentaria.model.dbimodel.DiagramFeature> implements DiagramFeatureList{

	private com.zentaria.model.dbimodel.DiagramFeatureList internal;
	
	protected DiagramFeatureListImplInternal(com.zentaria.model.dbimodel.DiagramFeatureList internal) {
		super(internal);
		this.internal = internal;
	}

	@Override
	public DiagramFeature create(String tag, String type) {
		// There is no identity check here, so the result is always routed through returnObject.
		com.zentaria.model.dbimodel.DiagramFeature resPack = internal.create(tag, type);
		return (DiagramFeature) ExternalUtil.returnObject(resPack, true);
	}
}
