package com.zentaria.model.implinternal;

import com.zentaria.model.ViewFeature;

/**
 * Class embedding view feature
 */
public class ViewFeatureImplInternal extends PropFeatureImplInternal implements ViewFeature {

	/**
	 * Stored with its full type even though this class declares no methods of its own; subclasses
	 * keep their own field.
	 */
	private com.zentaria.model.dbimodel.ViewFeature internal;

	/**
	 * Class embedding view feature
	 * @param internal
	 */
	protected ViewFeatureImplInternal(com.zentaria.model.dbimodel.ViewFeature internal) {
		super(internal);
		this.internal = internal;
	}

}
