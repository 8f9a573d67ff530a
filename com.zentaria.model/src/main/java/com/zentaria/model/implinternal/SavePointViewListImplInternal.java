/*
 * Wraps a dbimodel SavePointViewList, reusing ViewListImplInternal for its behaviour and keeping
 * the narrower reference in a field.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.SavePointViewList;

public class SavePointViewListImplInternal extends ViewListImplInternal
		implements SavePointViewList {

	private com.zentaria.model.dbimodel.SavePointViewList internal;

	protected SavePointViewListImplInternal(
			com.zentaria.model.dbimodel.SavePointViewList internal) {
		super(internal);
		this.internal = internal;
	}

}
