/*
 * Public MeshFeature list backed by a db MeshFeatureList that forwards create, the deprecated
 * problemNames and move.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.MeshFeature;
import com.zentaria.model.MeshFeatureList;
import com.zentaria.model.util.ExternalUtil;

public class MeshFeatureListImplInternal extends PropFeatureListImplInternal<MeshFeature, com.zentaria.model.dbimodel.MeshFeature> implements MeshFeatureList {
	private com.zentaria.model.dbimodel.MeshFeatureList internal;
	protected MeshFeatureListImplInternal(com.zentaria.model.dbimodel.MeshFeatureList internal) {
		super(internal);
		this.internal = internal;
	}

	@Override
	public MeshFeature create(String featureType, String name) {
		// The created db feature is converted before the cast; featureType comes first, then name.
		return (MeshFeature)ExternalUtil.returnObject(this.internal.create(featureType, name), true);
	}

	@Deprecated
	public String[] problemNames() {
		return this.internal.problemNames();
	}

	/**
	 * This wrapper does not check newindex; it goes straight to the db list, which does the
	 * reordering.
	 */
	public void move(String tag, int newindex) {
		this.internal.move(tag, newindex);
	}

}
