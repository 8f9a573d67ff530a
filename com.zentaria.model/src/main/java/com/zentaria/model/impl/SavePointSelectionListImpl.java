/*
 * Binds a dbimodel SavePointSelectionList to the public SavePointSelectionList type; all list
 * behaviour is inherited from SelectionListImpl.
 */
package com.zentaria.model.impl;

import com.zentaria.model.SavePointSelectionList;

public class SavePointSelectionListImpl extends SelectionListImpl implements SavePointSelectionList {

	private com.zentaria.model.dbimodel.SavePointSelectionList internal;

	protected SavePointSelectionListImpl( final com.zentaria.model.dbimodel.SavePointSelectionList internal ) {
		super(internal);
		this.internal = internal;
	}

}
