/*
 * Adapts an internal dbimodel dataset feature list to the public DatasetFeatureList, forwarding
 * create and move to it. The new internal feature from create passes through
 * ExternalUtil.returnObject and is cast to DatasetFeature.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.DatasetFeature;
import com.zentaria.model.DatasetFeatureList;
import com.zentaria.model.util.ExternalUtil;

public class DatasetFeatureListImplInternal extends PropFeatureListImplInternal<DatasetFeature, com.zentaria.model.dbimodel.DatasetFeature> implements DatasetFeatureList{

	/**
	 * Held in the list's specific type because create and move are called on it directly.
	 */
	private com.zentaria.model.dbimodel.DatasetFeatureList internal;
	
	protected DatasetFeatureListImplInternal(com.zentaria.model.dbimodel.DatasetFeatureList internal) {
		super(internal);
		this.internal = internal;
	}

	@Override
	public DatasetFeature create(String tag, String type) {
		com.zentaria.model.dbimodel.DatasetFeature resPack = internal.create(tag, type);
		return (DatasetFeature) ExternalUtil.returnObject(resPack, true);
	}

	@Override
	public void move(String tag, int id) {
		internal.move(tag, id);
	}
}
