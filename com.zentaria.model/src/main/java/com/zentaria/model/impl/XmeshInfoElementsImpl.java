/*
 * Wraps an internal element-info object behind the public XmeshInfoElements interface. It exposes
 * element DOF and node index tables, local coordinates and local DOF names. Each accessor checks
 * CsPermission.DEFAULT against the caller, then forwards to the same-named method of the wrapped
 * object inside AccessController.doPrivileged and returns the array it gets.
 */
package com.zentaria.model.impl;

import com.zentaria.model.XmeshInfoElements;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class XmeshInfoElementsImpl extends PrimitiveModelEntityImpl implements XmeshInfoElements {
	/**
	 * The same wrapped object is given to the superclass and kept here with its concrete type, so
	 * each accessor can call the element-specific methods directly.
	 */
	private com.zentaria.model.dbimodel.XmeshInfoElements internal; 

	// constructor
	protected XmeshInfoElementsImpl(com.zentaria.model.dbimodel.XmeshInfoElements internal) {
		super(internal);
		this.internal = internal;
	}

	@Override
	public int[][] dofs() {
		
		CsPermission.checkPermission(CsPermission.DEFAULT);
		return AccessController.doPrivileged(new PrivilegedAction<int[][]>() {
			public int[][] fetchDofs() {
				return XmeshInfoElementsImpl.this.internal.dofs();
			}
			public int[][] run() {
				return fetchDofs();
			}
		});

	}

	@Override
	public double[][] localCoords() {
		
		CsPermission.checkPermission(CsPermission.DEFAULT);
		return AccessController.doPrivileged(new PrivilegedAction<double[][]>() {
			public double[][] fetchLocalCoords() {
				return XmeshInfoElementsImpl.this.internal.localCoords();
			}
			public double[][] run() {
				return fetchLocalCoords();
			}
		});

	}

	@Override
	public double[][] localDofCoords() {
		
		CsPermission.checkPermission(CsPermission.DEFAULT);
		return AccessController.doPrivileged(new PrivilegedAction<double[][]>() {
			public double[][] fetchLocalDofCoords() {
				return XmeshInfoElementsImpl.this.internal.localDofCoords();
			}
			public double[][] run() {
				return fetchLocalDofCoords();
			}
		});

	}

	@Override
	public String[] localDofNames() {
		
		CsPermission.checkPermission(CsPermission.DEFAULT);
		return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
			public String[] fetchLocalDofNames() {
				return XmeshInfoElementsImpl.this.internal.localDofNames();
			}
			public String[] run() {
				return fetchLocalDofNames();
			}
		});

	}

	@Override
	public int[][] nodes() {
		
		CsPermission.checkPermission(CsPermission.DEFAULT);
		// Same pattern as dofs: the permission check comes first, then the wrapped nodes() call
		// runs under doPrivileged. The int[][] result needs no boxing and passes straight through.
		return AccessController.doPrivileged(new PrivilegedAction<int[][]>() {
			public int[][] fetchNodes() {
				return XmeshInfoElementsImpl.this.internal.nodes();
			}
			public int[][] run() {
				return fetchNodes();
			}
		});

	}

}
