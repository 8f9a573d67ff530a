/*
 * Adapts a dbimodel list of selection features to the public list interface. create forwards tag
 * and id, then passes the new internal feature through ExternalUtil.returnObject and casts it to
 * the public feature type.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.GeomObjectSelectionFeature;
import com.zentaria.model.GeomObjectSelectionFeatureList;
import com.zentaria.model.util.ExternalUtil;

public class GeomObjectSelectionFeatureListImplInternal
	extends
		ModelEntityListImplInternal<GeomObjectSelectionFeature, com.zentaria.model.dbimodel.GeomObjectSelectionFeature>
	implements
		GeomObjectSelectionFeatureList {
	
	/**
	 * Kept typed as the feature list because the generic base does not provide create.
	 */
	private com.zentaria.model.dbimodel.GeomObjectSelectionFeatureList internal;
	
	protected GeomObjectSelectionFeatureListImplInternal(
			com.zentaria.model.dbimodel.GeomObjectSelectionFeatureList object) {
		
		super(object);	
		
		internal = object;
	}
	
	@Override
	public GeomObjectSelectionFeature create(String tag, String id) {
		return (GeomObjectSelectionFeature)ExternalUtil.returnObject(internal.create(tag, id),true);
	}
}
