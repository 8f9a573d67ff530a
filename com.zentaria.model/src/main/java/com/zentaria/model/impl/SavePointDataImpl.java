/*
 * Adapts a dbimodel SavePointData to the public SavePointData API, giving access to its geometry
 * entries either as a whole list or one by tag. Both accessors check IMPL_PERMISSION first, then
 * call the internal object inside AccessController.doPrivileged. Each passes the result through
 * ExternalUtil.returnObject with false before casting it.
 */
package com.zentaria.model.impl;

import com.zentaria.model.SavePointData;
import com.zentaria.model.SavePointGeom;
import com.zentaria.model.SavePointGeomList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class SavePointDataImpl extends ModelEntityImpl implements SavePointData {

	private com.zentaria.model.dbimodel.SavePointData internal;

	protected SavePointDataImpl( final com.zentaria.model.dbimodel.SavePointData internal ) {
		super(internal);
		this.internal = internal;
	}

	public SavePointGeomList geom() {
		CsPermission.checkPermission( CsPermission.IMPL_PERMISSION );
		return AccessController.doPrivileged( new PrivilegedAction<SavePointGeomList>() {
			public SavePointGeomList run() {
				return (SavePointGeomList) ExternalUtil.returnObject( internal.geom(), false );
			}
		});
	}

	/**
	 * The tag reaches the internal geom lookup unchanged.
	 */
	public SavePointGeom geom( final String tag ) {
		CsPermission.checkPermission( CsPermission.IMPL_PERMISSION );
		return AccessController.doPrivileged( new PrivilegedAction<SavePointGeom>() {
			public SavePointGeom run() {
				return (SavePointGeom) ExternalUtil.returnObject( internal.geom( tag ), false );
			}
		});
	}

}
