/*
 * Wraps a dbimodel CoeffFeatureList by reusing the generic model entity list with CoeffFeature as
 * the public item type, and adds only a typed reference to the wrapped list.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.CoeffFeature;
import com.zentaria.model.CoeffFeatureList;

public class CoeffFeatureListImplInternal
        extends GenericModelEntityListImplInternal<CoeffFeature, com.zentaria.model.dbimodel.CoeffFeature> implements CoeffFeatureList {
	private com.zentaria.model.dbimodel.CoeffFeatureList internal;

	protected CoeffFeatureListImplInternal(com.zentaria.model.dbimodel.CoeffFeatureList internal) {
		super(internal);
		this.internal = internal;
	}
}
