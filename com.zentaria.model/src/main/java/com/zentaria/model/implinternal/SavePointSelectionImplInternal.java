/*
 * Wraps a dbimodel SavePointSelection, reusing SelectionFeatureImplInternal for its behaviour and
 * keeping the narrower reference in a field.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.SavePointSelection;

public class SavePointSelectionImplInternal extends
		SelectionFeatureImplInternal implements SavePointSelection {

	private com.zentaria.model.dbimodel.SavePointSelection internal;

	protected SavePointSelectionImplInternal(
			com.zentaria.model.dbimodel.SavePointSelection internal) {
		super(internal);
		this.internal = internal;
	}

}
