/*
 * Binds a dbimodel SavePointHideGeom to the public SavePointHideGeom type, inheriting all
 * behaviour from HideGeomImpl and adding no methods.
 */
package com.zentaria.model.impl;

import com.zentaria.model.SavePointHideGeom;

public class SavePointHideGeomImpl extends HideGeomImpl implements SavePointHideGeom {

	private com.zentaria.model.dbimodel.SavePointHideGeom internal;

	protected SavePointHideGeomImpl( final com.zentaria.model.dbimodel.SavePointHideGeom internal ) {
		super(internal);
		this.internal = internal;
	}

}
