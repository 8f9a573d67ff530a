/*
 * Wraps a dbimodel SavePointSelectionList, reusing SelectionListImplInternal for its behaviour and
 * keeping the narrower reference in a field.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.SavePointSelectionList;

public class SavePointSelectionListImplInternal extends
		SelectionListImplInternal implements SavePointSelectionList {

	private com.zentaria.model.dbimodel.SavePointSelectionList internal;

	protected SavePointSelectionListImplInternal(
			com.zentaria.model.dbimodel.SavePointSelectionList internal) {
		super(internal);
		this.internal = internal;
	}

}
