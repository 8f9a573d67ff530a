/*
 * Adapts a dbimodel SelectionEntity to the public SelectionEntity API, whose one accessor returns
 * the entity's local selection.
 */
package com.zentaria.model.impl;

import com.zentaria.model.LocalSelection;
import com.zentaria.model.SelectionEntity;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class SelectionEntityImpl extends ModelEntityImpl implements SelectionEntity {

	private com.zentaria.model.dbimodel.SelectionEntity internal;

	protected SelectionEntityImpl( final com.zentaria.model.dbimodel.SelectionEntity internal ) {
		super(internal);
		this.internal = internal;
	}

	/**
	 * Checks IMPL_PERMISSION outside the privileged block, then fetches the internal selection
	 * inside it. The selection is converted with ExternalUtil.returnObject and cast to
	 * LocalSelection.
	 */
	public LocalSelection selection() {
		CsPermission.checkPermission( CsPermission.IMPL_PERMISSION );
		return AccessController.doPrivileged( new PrivilegedAction<LocalSelection>() {
			public LocalSelection run() {
				return (LocalSelection) ExternalUtil.returnObject( internal.selection(), false );
			}
		});
	}

}
