/*
 * Wraps an internal component coupling list so API callers can create a coupling from a type and a
 * name, optionally at a position, and can call insert with an external type, a formulation array
 * and patch names. Each method first checks API access for the caller and then forwards to the
 * internal list inside AccessController.doPrivileged. Created couplings pass through
 * ExternalUtil.returnObject, while the insert table is returned as the internal list gives it. The
 * remaining list methods are inherited from MultiphysicsCouplingListImpl.
 */
package com.zentaria.model.physics.impl;

import com.zentaria.model.physics.ComponentMultiphysicsCouplingList;
import com.zentaria.model.physics.MultiphysicsCoupling;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ComponentMultiphysicsCouplingListImpl extends MultiphysicsCouplingListImpl implements ComponentMultiphysicsCouplingList 
{
	protected ComponentMultiphysicsCouplingListImpl(com.zentaria.model.dbimodel.physics.ComponentMultiphysicsCouplingList internal)
	{
		super(internal);
		// The null initializer of the field below runs right after super(internal) returns, so
		// this assignment is what sets it; the parent keeps its own private reference to the same
		// object, typed to the general list.
		this.internal = internal;
	}
	private com.zentaria.model.dbimodel.physics.ComponentMultiphysicsCouplingList internal = null;


	@Override
	public   MultiphysicsCoupling create(String type, final String name) {
		// The check runs before doPrivileged, so it is judged against the calling code's
		// permissions; only the forwarded call runs with this class's privileges.
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		final String finalType = type;
		final String finalName = name;

		return AccessController.doPrivileged(new PrivilegedAction<MultiphysicsCoupling> () { 
			public MultiphysicsCoupling perform() {
				return (MultiphysicsCoupling) ExternalUtil.returnObject(internal.create( finalType, finalName), false);
			}

			@Override
            public MultiphysicsCoupling run() {
				return perform();
            } 
		});
	}


	@Override
	public   MultiphysicsCoupling create(String type, String name, int pos) {
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		final String finalType = type;
		final String finalName = name;
		final int finalPos = pos;

		return AccessController.doPrivileged(new PrivilegedAction<MultiphysicsCoupling> () { 
			public MultiphysicsCoupling perform() {
				return (MultiphysicsCoupling) ExternalUtil.returnObject(internal.create( finalType, finalName, finalPos), false);
			}

			@Override
            public MultiphysicsCoupling run() {
				return perform();
            } 
		});
	}


	@Override
	public   String[][] insert(String extType, String[] formulation, final String... patches) {
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		final String finalExtType = extType;
		final String[] finalFormulation = formulation;
		final String[] finalPatches = patches;

		return AccessController.doPrivileged(new PrivilegedAction<String[][]> () { 
			public String[][] perform() {
				return internal.insert( finalExtType, finalFormulation, finalPatches);
			}

			@Override
            public String[][] run() {
				return perform();
            } 
		});
	}

}
