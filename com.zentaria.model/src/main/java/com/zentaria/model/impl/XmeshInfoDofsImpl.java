/*
 * Exposes degree-of-freedom data of an internal mesh-info object through the public XmeshInfoDofs
 * interface. Every accessor first checks CsPermission.DEFAULT in the caller's context. It then
 * calls the same-named method on the wrapped object inside AccessController.doPrivileged and
 * returns that result unchanged. The wrapped object is also handed to the superclass, so both
 * layers refer to one instance.
 */
package com.zentaria.model.impl;

import com.zentaria.model.XmeshInfoDofs;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class XmeshInfoDofsImpl extends PrimitiveModelEntityImpl implements XmeshInfoDofs {
	/**
	 * Typed reference to the wrapped object. The superclass gets the same instance, but this field
	 * keeps the concrete type so the accessors need no cast.
	 */
	private com.zentaria.model.dbimodel.XmeshInfoDofs internal; 

	// constructor
	protected XmeshInfoDofsImpl(com.zentaria.model.dbimodel.XmeshInfoDofs internal) {
		super(internal);
		this.internal = internal;
	}
	

	@Override
	public double[][] coords() {
		// The permission check runs before the privileged block, against the caller's own access
		// context. If it throws, the wrapped object is never read.
		CsPermission.checkPermission(CsPermission.DEFAULT);
		// The anonymous action's run method delegates to fetchCoords. The wrapped call therefore
		// executes with this class's privileges rather than being limited by the permissions of
		// callers further up the stack.
		return AccessController.doPrivileged(new PrivilegedAction<double[][]>() {
			public double[][] fetchCoords() {
				return XmeshInfoDofsImpl.this.internal.coords();
			}
			public double[][] run() {
				return fetchCoords();
			}
		});

	}

	@Override
	public double[][] coords(final String name) {

	    CsPermission.checkPermission(CsPermission.DEFAULT);
		// name is final so the anonymous action can capture it. It is passed on to the wrapped
		// coords(name) exactly as given.
		return AccessController.doPrivileged(new PrivilegedAction<double[][]>() {
			public double[][] fetchCoords() {
				return XmeshInfoDofsImpl.this.internal.coords(name);
			}
			public double[][] run() {
				return fetchCoords();
			}
		});

	}

	@Override
	public String[] dofNames() {
		CsPermission.checkPermission(CsPermission.DEFAULT);
		return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
			public String[] fetchDofNames() {
				return XmeshInfoDofsImpl.this.internal.dofNames();
			}
			public String[] run() {
				return fetchDofNames();
			}
		});

	}

	@Override
	public double[][] gCoords() {
		CsPermission.checkPermission(CsPermission.DEFAULT);
		return AccessController.doPrivileged(new PrivilegedAction<double[][]>() {
			public double[][] fetchGCoords() {
				return XmeshInfoDofsImpl.this.internal.gCoords();
			}
			public double[][] run() {
				return fetchGCoords();
			}
		});

	}

	@Override
	public int[] geomNums() {
		CsPermission.checkPermission(CsPermission.DEFAULT);
		return AccessController.doPrivileged(new PrivilegedAction<int[]>() {
			public int[] fetchGeomNums() {
				return XmeshInfoDofsImpl.this.internal.geomNums();
			}
			public int[] run() {
				return fetchGeomNums();
			}
		});

	}

	@Override
	public int[] nameInds() {
		CsPermission.checkPermission(CsPermission.DEFAULT);
		return AccessController.doPrivileged(new PrivilegedAction<int[]>() {
			public int[] fetchNameInds() {
				return XmeshInfoDofsImpl.this.internal.nameInds();
			}
			public int[] run() {
				return fetchNameInds();
			}
		});

	}

	@Override
	public int[] nodes() {

		CsPermission.checkPermission(CsPermission.DEFAULT);
		return AccessController.doPrivileged(new PrivilegedAction<int[]>() {
			public int[] fetchNodes() {
				return XmeshInfoDofsImpl.this.internal.nodes();
			}
			public int[] run() {
				return fetchNodes();
			}
		});

	}

	@Override
	public int[] solVectorInds() {
		
		CsPermission.checkPermission(CsPermission.DEFAULT);
		return AccessController.doPrivileged(new PrivilegedAction<int[]>() {
			public int[] fetchSolVectorInds() {
				return XmeshInfoDofsImpl.this.internal.solVectorInds();
			}
			public int[] run() {
				return fetchSolVectorInds();
			}
		});

	}

}
