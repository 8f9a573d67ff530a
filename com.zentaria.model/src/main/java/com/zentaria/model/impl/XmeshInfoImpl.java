/*
 * Gives public access to a mesh-info object from the internal model layer: its fields, geometries,
 * mesh cases and types, DOF count, and the nested DOF, element and node views. Each accessor first
 * checks CsPermission.DEFAULT in the caller's context, then calls the same-named method on the
 * wrapped object inside AccessController.doPrivileged. Plain arrays are returned as the wrapped
 * object gives them. Nested views are passed through ExternalUtil.returnObject and cast to their
 * public interfaces.
 */
package com.zentaria.model.impl;

import com.zentaria.model.XmeshInfo;
import com.zentaria.model.XmeshInfoDofs;
import com.zentaria.model.XmeshInfoElements;
import com.zentaria.model.XmeshInfoNodes;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class XmeshInfoImpl extends PrimitiveModelEntityImpl implements XmeshInfo {
	/**
	 * Typed reference to the wrapped object. The superclass gets the same instance, but this field
	 * keeps the concrete type so calls like dofs() and elements(name) need no cast.
	 */
	private com.zentaria.model.dbimodel.XmeshInfo internal; 

	// constructor
	protected XmeshInfoImpl(com.zentaria.model.dbimodel.XmeshInfo internal) {
		super(internal);
		this.internal = internal;
	}

	@Override
	public XmeshInfoDofs dofs() {
		
		// Checking before doPrivileged keeps the check tied to the caller. A failure throws before
		// the wrapped object is touched.
		CsPermission.checkPermission(CsPermission.DEFAULT);
		return AccessController.doPrivileged(new PrivilegedAction<XmeshInfoDofs>() {
			public XmeshInfoDofs fetchDofs() {
				// The wrapped dofs() result goes through ExternalUtil.returnObject with false. The
				// cast to XmeshInfoDofs fails with ClassCastException if that call returns an
				// object of any other type.
				return (XmeshInfoDofs) ExternalUtil.returnObject(XmeshInfoImpl.this.internal.dofs(), false);
			}
			public XmeshInfoDofs run() {
				return fetchDofs();
			}
		});

	}

	@Override
	public XmeshInfoElements elements(final String name) {
		
	    CsPermission.checkPermission(CsPermission.DEFAULT);
		return AccessController.doPrivileged(new PrivilegedAction<XmeshInfoElements>() {
			public XmeshInfoElements fetchElements() {
				// elements(name) and elements(geom, meshType) differ only in which wrapped
				// overload they call. The final parameters are captured by the anonymous action
				// and forwarded unchanged.
				return (XmeshInfoElements) ExternalUtil.returnObject(XmeshInfoImpl.this.internal.elements(name), false);
			}
			public XmeshInfoElements run() {
				return fetchElements();
			}
		});

	}

	@Override
	public XmeshInfoElements elements(final String geom, final String meshType) {
		
	    CsPermission.checkPermission(CsPermission.DEFAULT);
		return AccessController.doPrivileged(new PrivilegedAction<XmeshInfoElements>() {
			public XmeshInfoElements fetchElements() {
				return (XmeshInfoElements) ExternalUtil.returnObject(XmeshInfoImpl.this.internal.elements(geom, meshType), false);
			}
			public XmeshInfoElements run() {
				return fetchElements();
			}
		});

	}

	@Override
	public int[] fieldNDofs() {
		
		CsPermission.checkPermission(CsPermission.DEFAULT);
		return AccessController.doPrivileged(new PrivilegedAction<int[]>() {
			public int[] fetchFieldNDofs() {
				return XmeshInfoImpl.this.internal.fieldNDofs();
			}
			public int[] run() {
				return fetchFieldNDofs();
			}
		});

	}

	@Override
	public String[] fieldNames() {
		
		CsPermission.checkPermission(CsPermission.DEFAULT);
		return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
			public String[] fetchFieldNames() {
				return XmeshInfoImpl.this.internal.fieldNames();
			}
			public String[] run() {
				return fetchFieldNames();
			}
		});

	}

	@Override
	public String[] geoms() {
		
		CsPermission.checkPermission(CsPermission.DEFAULT);
		return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
			public String[] fetchGeoms() {
				return XmeshInfoImpl.this.internal.geoms();
			}
			public String[] run() {
				return fetchGeoms();
			}
		});

	}

	@Override
	public String[] meshCases() {
		
		CsPermission.checkPermission(CsPermission.DEFAULT);
		return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
			public String[] fetchMeshCases() {
				return XmeshInfoImpl.this.internal.meshCases();
			}
			public String[] run() {
				return fetchMeshCases();
			}
		});

	}

	@Override
	public String[] meshTypes() {
		
		CsPermission.checkPermission(CsPermission.DEFAULT);
		return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
			public String[] fetchMeshTypes() {
				return XmeshInfoImpl.this.internal.meshTypes();
			}
			public String[] run() {
				return fetchMeshTypes();
			}
		});

	}

	@Override
	public String[] meshTypes(final String geom) {
		
	    CsPermission.checkPermission(CsPermission.DEFAULT);
		return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
			public String[] fetchMeshTypes() {
				return XmeshInfoImpl.this.internal.meshTypes(geom);
			}
			public String[] run() {
				return fetchMeshTypes();
			}
		});

	}

	@Override
	public int nDofs() {
		
		CsPermission.checkPermission(CsPermission.DEFAULT);
		// PrivilegedAction takes only a reference type, so the count is carried as an Integer out
		// of run and unboxed back to int by intValue below.
		return AccessController.doPrivileged(new PrivilegedAction<Integer>() {
			public Integer fetchNDofs() {
				return XmeshInfoImpl.this.internal.nDofs();
			}
			public Integer run() {
				return fetchNDofs();
			}
		}).intValue();

	}

	@Override
	public XmeshInfoNodes nodes() {
		
		CsPermission.checkPermission(CsPermission.DEFAULT);
		return AccessController.doPrivileged(new PrivilegedAction<XmeshInfoNodes>() {
			public XmeshInfoNodes fetchNodes() {
				// Same conversion as dofs: the wrapped nodes() result passes through
				// ExternalUtil.returnObject with false and is cast to XmeshInfoNodes.
				return (XmeshInfoNodes) ExternalUtil.returnObject(XmeshInfoImpl.this.internal.nodes(), false);
			}
			public XmeshInfoNodes run() {
				return fetchNodes();
			}
		});

	}

	@Override
	public XmeshInfoNodes nodes(final String name) {
		
	    CsPermission.checkPermission(CsPermission.DEFAULT);
		return AccessController.doPrivileged(new PrivilegedAction<XmeshInfoNodes>() {
			public XmeshInfoNodes fetchNodes() {
				// This overload forwards name as given to the wrapped nodes(name) and converts the
				// result the same way as the no-argument version.
				return (XmeshInfoNodes) ExternalUtil.returnObject(XmeshInfoImpl.this.internal.nodes(name), false);
			}
			public XmeshInfoNodes run() {
				return fetchNodes();
			}
		});

	}

}
