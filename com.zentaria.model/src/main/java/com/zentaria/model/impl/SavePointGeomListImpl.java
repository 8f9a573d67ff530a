/*
 * A typed list of public SavePointGeom objects backed by a dbimodel SavePointGeomList; all list
 * behaviour is inherited from GenericModelEntityListImpl.
 */
package com.zentaria.model.impl;

import com.zentaria.model.SavePointGeom;
import com.zentaria.model.SavePointGeomList;

public class SavePointGeomListImpl extends GenericModelEntityListImpl<SavePointGeom, com.zentaria.model.dbimodel.SavePointGeom>
implements SavePointGeomList {

	private com.zentaria.model.dbimodel.SavePointGeomList internal;

	protected SavePointGeomListImpl( final com.zentaria.model.dbimodel.SavePointGeomList internal ) {
		super(internal);
		this.internal = internal;
	}

}
