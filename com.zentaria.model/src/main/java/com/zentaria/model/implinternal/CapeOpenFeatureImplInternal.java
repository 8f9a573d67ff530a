/*
 * Wraps a dbimodel CapeOpenFeature and narrows the inherited function-feature methods to CapeOpen
 * types. Methods that return a feature hand back this wrapper when the wrapped call returns its
 * own receiver. Otherwise they convert the result through ExternalUtil.returnObject.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.CapeOpenFeature;
import com.zentaria.model.CapeOpenFeatureList;
import com.zentaria.model.util.ExternalUtil;

public class CapeOpenFeatureImplInternal extends FunctionFeatureImplInternal implements CapeOpenFeature {
	private com.zentaria.model.dbimodel.CapeOpenFeature internal;

	protected CapeOpenFeatureImplInternal(com.zentaria.model.dbimodel.CapeOpenFeature internal) {
		super(internal);
		this.internal = internal;
	}

	@Override
	public CapeOpenFeature create(String tag, String type) {
		com.zentaria.model.dbimodel.CapeOpenFeature modelEntity = this.internal.create(tag, type);
		if (modelEntity == this.internal) {
			return this;
		}
		return (CapeOpenFeature) ExternalUtil.returnObject(modelEntity, true);
	}

	@Override
	public CapeOpenFeatureList feature() {
		return (CapeOpenFeatureList) ExternalUtil.returnObject(this.internal.feature(), true);
	}

	@Override
	public CapeOpenFeature feature(String tag) {
		com.zentaria.model.dbimodel.CapeOpenFeature modelEntity = this.internal.feature(tag);
		if (modelEntity == this.internal) {
			return this;
		}
		return (CapeOpenFeature) ExternalUtil.returnObject(modelEntity, true);
	}

	/**
	 * Asks the wrapped feature to store its persistence data; if that call returns its receiver,
	 * chaining continues on this same wrapper.
	 */
	public CapeOpenFeature storePersistenceData() {
		com.zentaria.model.dbimodel.CapeOpenFeature modelEntity = this.internal.storePersistenceData();
		if (modelEntity == this.internal) {
			return this;
		}
		return (CapeOpenFeature) ExternalUtil.returnObject(modelEntity, true);
	}
}
