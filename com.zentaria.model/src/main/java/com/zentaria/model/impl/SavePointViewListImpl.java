/*
 * Binds a dbimodel SavePointViewList to the public SavePointViewList type, with all behaviour
 * inherited from ViewListImpl.
 */
package com.zentaria.model.impl;

import com.zentaria.model.SavePointViewList;

public class SavePointViewListImpl extends ViewListImpl implements SavePointViewList {

	private com.zentaria.model.dbimodel.SavePointViewList internal;

	protected SavePointViewListImpl( final com.zentaria.model.dbimodel.SavePointViewList internal ) {
		super(internal);
		this.internal = internal;
	}

}
