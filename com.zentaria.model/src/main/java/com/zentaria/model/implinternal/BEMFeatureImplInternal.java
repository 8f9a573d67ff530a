/*
 * Wraps a dbimodel BEMFeature, inherits property-feature behaviour, and narrows only
 * selection(tag) so that it returns a LocalSelection.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.BEMFeature;
import com.zentaria.model.LocalSelection;
import com.zentaria.model.util.ExternalUtil;

public class BEMFeatureImplInternal extends PropFeatureImplInternal implements BEMFeature {
	private com.zentaria.model.dbimodel.BEMFeature internal;

	protected BEMFeatureImplInternal(com.zentaria.model.dbimodel.BEMFeature internal) {
		super(internal);
		this.internal = internal;
	}

	/**
	 * The cast throws ClassCastException if returnObject yields something other than a
	 * LocalSelection.
	 */
	@Override
	public LocalSelection selection(String tag) {
		return (LocalSelection) ExternalUtil.returnObject(this.internal.selection(tag), true);
	}
}
