/*
 * Wraps an internal list of feature-information entries for the public API and leaves all list
 * behaviour to GenericModelEntityListImpl, typed by the public and internal FeatureInfo element
 * types.
 */
package com.zentaria.model.physics.impl;

import com.zentaria.model.impl.GenericModelEntityListImpl;
import com.zentaria.model.physics.FeatureInfo;
import com.zentaria.model.physics.FeatureInfoList;

public class FeatureInfoListImpl extends GenericModelEntityListImpl<FeatureInfo, com.zentaria.model.dbimodel.physics.FeatureInfo> implements FeatureInfoList 
{
	protected FeatureInfoListImpl(com.zentaria.model.dbimodel.physics.FeatureInfoList internal)
	{
		super(internal);
		this.internal = internal;
	}
	private com.zentaria.model.dbimodel.physics.FeatureInfoList internal = null;

}
