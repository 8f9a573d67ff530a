/*
 * Wraps a dbimodel SavePointGeomList. List behaviour comes from
 * GenericModelEntityListImplInternal, parameterised with the public and dbimodel SavePointGeom
 * types.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.SavePointGeom;
import com.zentaria.model.SavePointGeomList;

public class SavePointGeomListImplInternal
		extends
		GenericModelEntityListImplInternal<SavePointGeom, com.zentaria.model.dbimodel.SavePointGeom>
		implements SavePointGeomList {

	private com.zentaria.model.dbimodel.SavePointGeomList internal;

	protected SavePointGeomListImplInternal(
			com.zentaria.model.dbimodel.SavePointGeomList internal) {
		super(internal);
		this.internal = internal;
	}

}
