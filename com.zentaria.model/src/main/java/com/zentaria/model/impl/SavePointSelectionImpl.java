/*
 * Binds a dbimodel SavePointSelection to the public SavePointSelection type; all behaviour is
 * inherited from SelectionFeatureImpl.
 */
package com.zentaria.model.impl;

import com.zentaria.model.SavePointSelection;

public class SavePointSelectionImpl extends SelectionFeatureImpl implements SavePointSelection {

	private com.zentaria.model.dbimodel.SavePointSelection internal;

	protected SavePointSelectionImpl( final com.zentaria.model.dbimodel.SavePointSelection internal ) {
		super(internal);
		this.internal = internal;
	}

}
