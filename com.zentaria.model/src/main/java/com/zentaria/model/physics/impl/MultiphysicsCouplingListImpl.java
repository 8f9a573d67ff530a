/*
 * Wraps an internal list of multiphysics couplings and adds creation of a coupling by type, name
 * and id, optionally at a position, as well as moving an entry by name to an index. Each method
 * checks API access for the caller and then forwards inside a privileged block. Created couplings
 * are wrapped through ExternalUtil before they are returned. General list access comes from
 * ModelEntityListImpl.
 */
package com.zentaria.model.physics.impl;

import com.zentaria.model.impl.ModelEntityListImpl;
import com.zentaria.model.physics.MultiphysicsCoupling;
import com.zentaria.model.physics.MultiphysicsCouplingList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class MultiphysicsCouplingListImpl extends ModelEntityListImpl<MultiphysicsCoupling, com.zentaria.model.dbimodel.physics.MultiphysicsCoupling> implements MultiphysicsCouplingList 
{
	protected MultiphysicsCouplingListImpl(com.zentaria.model.dbimodel.physics.MultiphysicsCouplingList internal)
	{
		super(internal);
		this.internal = internal;
	}
	private com.zentaria.model.dbimodel.physics.MultiphysicsCouplingList internal = null;


	@Override
	public   MultiphysicsCoupling create(String type, final String name, String id) {
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		final String finalType = type;
		final String finalName = name;
		final String finalId = id;

		return AccessController.doPrivileged(new PrivilegedAction<MultiphysicsCoupling> () { 
			public MultiphysicsCoupling perform() {
				// The created coupling is wrapped through ExternalUtil and cast; the four-argument
				// form below differs only by the insertion position.
				return (MultiphysicsCoupling) ExternalUtil.returnObject(internal.create( finalType, finalName, finalId), false);
			}

			@Override
            public MultiphysicsCoupling run() {
				return perform();
            } 
		});
	}


	@Override
	public   MultiphysicsCoupling create(String type, String name, String id, int pos) {
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		final String finalType = type;
		final String finalName = name;
		final String finalId = id;
		final int finalPos = pos;

		return AccessController.doPrivileged(new PrivilegedAction<MultiphysicsCoupling> () { 
			public MultiphysicsCoupling perform() {
				return (MultiphysicsCoupling) ExternalUtil.returnObject(internal.create( finalType, finalName, finalId, finalPos), false);
			}

			@Override
            public MultiphysicsCoupling run() {
				return perform();
            } 
		});
	}


	@Override
	public  void move(final String name, final int index) {
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		final String finalName = name;
		final int finalIndex = index;

		// move has no result, so the action is typed Object and returns null only to satisfy
		// PrivilegedAction; doPrivileged's return value is ignored.
		AccessController.doPrivileged(new PrivilegedAction<Object> () { 
			@Override
			public Object run() {
				internal.move( finalName, finalIndex);
				return null;
			}

		});
	}


}
