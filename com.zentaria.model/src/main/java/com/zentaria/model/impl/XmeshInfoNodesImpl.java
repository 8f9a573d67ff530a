/*
 * Presents node data of an internal mesh-info object through the public XmeshInfoNodes interface:
 * coordinates, gCoords, DOF names and the per-node DOF table. Each accessor checks
 * CsPermission.DEFAULT against the caller. It then forwards to the same-named method of the
 * wrapped object inside AccessController.doPrivileged and returns that array directly.
 */
package com.zentaria.model.impl;

import com.zentaria.model.XmeshInfoNodes;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class XmeshInfoNodesImpl extends PrimitiveModelEntityImpl implements XmeshInfoNodes {
	/**
	 * Kept with its concrete type so the node-specific methods can be called. The superclass
	 * receives the same instance.
	 */
	private com.zentaria.model.dbimodel.XmeshInfoNodes internal; 

	// constructor
	protected XmeshInfoNodesImpl(com.zentaria.model.dbimodel.XmeshInfoNodes internal) {
		super(internal);
		this.internal = internal;
	}

	@Override
	public double[][] coords() {
		
		// A failed permission check throws before the privileged call, so the wrapped object is
		// read only after the check passes.
		CsPermission.checkPermission(CsPermission.DEFAULT);
		return AccessController.doPrivileged(new PrivilegedAction<double[][]>() {
			public double[][] fetchCoords() {
				return XmeshInfoNodesImpl.this.internal.coords();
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
				return XmeshInfoNodesImpl.this.internal.dofNames();
			}
			public String[] run() {
				return fetchDofNames();
			}
		});

	}

	@Override
	public int[][] dofs() {
		
		CsPermission.checkPermission(CsPermission.DEFAULT);
		return AccessController.doPrivileged(new PrivilegedAction<int[][]>() {
			public int[][] fetchDofs() {
				return XmeshInfoNodesImpl.this.internal.dofs();
			}
			public int[][] run() {
				return fetchDofs();
			}
		});

	}

	@Override
	public double[][] gCoords() {
		
		CsPermission.checkPermission(CsPermission.DEFAULT);
		return AccessController.doPrivileged(new PrivilegedAction<double[][]>() {
			public double[][] fetchGCoords() {
				return XmeshInfoNodesImpl.this.internal.gCoords();
			}
			public double[][] run() {
				return fetchGCoords();
			}
		});

	}

}
