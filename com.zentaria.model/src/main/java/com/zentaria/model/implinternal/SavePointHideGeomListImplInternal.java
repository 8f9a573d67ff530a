/*
 * Wraps a dbimodel SavePointHideGeomList, reusing HideGeomListImplInternal for its behaviour and
 * keeping the narrower reference in a field.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.SavePointHideGeomList;

public class SavePointHideGeomListImplInternal extends
		HideGeomListImplInternal implements SavePointHideGeomList {

	private com.zentaria.model.dbimodel.SavePointHideGeomList internal;

	protected SavePointHideGeomListImplInternal(
			com.zentaria.model.dbimodel.SavePointHideGeomList internal) {
		super(internal);
		this.internal = internal;
	}

}
