/*
 * Wraps a dbimodel SavePointHideGeom, reusing HideGeomImplInternal for its behaviour and keeping
 * the narrower reference in a field.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.SavePointHideGeom;

public class SavePointHideGeomImplInternal extends HideGeomImplInternal
		implements SavePointHideGeom {

	private com.zentaria.model.dbimodel.SavePointHideGeom internal;

	protected SavePointHideGeomImplInternal(
			com.zentaria.model.dbimodel.SavePointHideGeom internal) {
		super(internal);
		this.internal = internal;
	}

}
