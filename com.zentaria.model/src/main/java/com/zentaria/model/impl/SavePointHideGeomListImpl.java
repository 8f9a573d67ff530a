/*
 * Binds a dbimodel SavePointHideGeomList to the public SavePointHideGeomList type; every list
 * operation is inherited from HideGeomListImpl.
 */
package com.zentaria.model.impl;

import com.zentaria.model.SavePointHideGeomList;

public class SavePointHideGeomListImpl extends HideGeomListImpl implements SavePointHideGeomList {

	private com.zentaria.model.dbimodel.SavePointHideGeomList internal;

	protected SavePointHideGeomListImpl( final com.zentaria.model.dbimodel.SavePointHideGeomList internal ) {
		super(internal);
		this.internal = internal;
	}

}
