/*
 * Wraps a dbimodel view feature list as the public ViewFeatureList. List behaviour comes from
 * PropFeatureListImplInternal, and creating or moving view features is forwarded to the wrapped
 * list.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ViewFeature;
import com.zentaria.model.ViewFeatureList;
import com.zentaria.model.util.ExternalUtil;

/**
 * Class embedding view feature list
 */
public class ViewFeatureListImplInternal extends PropFeatureListImplInternal<ViewFeature, com.zentaria.model.dbimodel.ViewFeature> implements ViewFeatureList {

	private com.zentaria.model.dbimodel.ViewFeatureList internal;

	/**
	 * Class embedding view feature list
	 * @param internal
	 */
	protected ViewFeatureListImplInternal(com.zentaria.model.dbimodel.ViewFeatureList internal) {
		super(internal);
		this.internal = internal;
	}

	@Override
	public ViewFeature create(String tag, String type) {
		// The new feature goes through ExternalUtil.returnObject, so the caller receives the
		// public ViewFeature type.
		return ExternalUtil.returnObject(internal.create(tag, type), true);
	}

	public void move(String tag, int index) {
		internal.move(tag, index);
	}

	

}
