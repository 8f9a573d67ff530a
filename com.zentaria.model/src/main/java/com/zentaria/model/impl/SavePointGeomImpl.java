/*
 * Adapts a dbimodel SavePointGeom to the public SavePointGeom API, exposing its selections and its
 * views. Each is available as a full list or as a single entry looked up by tag. Every accessor
 * checks IMPL_PERMISSION before entering AccessController.doPrivileged and calls the internal
 * object there. The result is then converted with ExternalUtil.returnObject and cast to the public
 * type.
 */
package com.zentaria.model.impl;

import com.zentaria.model.SavePointGeom;
import com.zentaria.model.SavePointSelection;
import com.zentaria.model.SavePointSelectionList;
import com.zentaria.model.SavePointView;
import com.zentaria.model.SavePointViewList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class SavePointGeomImpl extends ModelEntityImpl implements SavePointGeom {

	/**
	 * The same reference given to ModelEntityImpl, kept as the specific dbimodel type so the
	 * selection and view calls are available.
	 */
	private com.zentaria.model.dbimodel.SavePointGeom internal;

	protected SavePointGeomImpl( final com.zentaria.model.dbimodel.SavePointGeom internal ) {
		super(internal);
		this.internal = internal;
	}

	public SavePointSelectionList selection() {
		CsPermission.checkPermission( CsPermission.IMPL_PERMISSION );
		return AccessController.doPrivileged( new PrivilegedAction<SavePointSelectionList>() {
			public SavePointSelectionList run() {
				return (SavePointSelectionList) ExternalUtil.returnObject( internal.selection(), false );
			}
		});
	}

	/**
	 * The tag is passed unchanged, so how an unknown tag is handled is decided by the internal
	 * lookup.
	 */
	public SavePointSelection selection( final String tag ) {
		CsPermission.checkPermission( CsPermission.IMPL_PERMISSION );
		return AccessController.doPrivileged( new PrivilegedAction<SavePointSelection>() {
			public SavePointSelection run() {
				return (SavePointSelection) ExternalUtil.returnObject( internal.selection( tag ), false );
			}
		});
	}

	public SavePointViewList view() {
		CsPermission.checkPermission( CsPermission.IMPL_PERMISSION );
		return AccessController.doPrivileged( new PrivilegedAction<SavePointViewList>() {
			public SavePointViewList run() {
				return (SavePointViewList) ExternalUtil.returnObject( internal.view(), false );
			}
		});
	}

	public SavePointView view( final String tag ) {
		CsPermission.checkPermission( CsPermission.IMPL_PERMISSION );
		return AccessController.doPrivileged( new PrivilegedAction<SavePointView>() {
			public SavePointView run() {
				return (SavePointView) ExternalUtil.returnObject( internal.view( tag ), false );
			}
		});
	}

}
