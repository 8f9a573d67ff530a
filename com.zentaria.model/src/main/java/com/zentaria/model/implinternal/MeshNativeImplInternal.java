/*
 * Exposes a db MeshNative as the public MeshNative; all behaviour comes from the geometry-info
 * superclass, which receives the same db object.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.MeshNative;

public class MeshNativeImplInternal extends GeomInfoBaseImplInternal implements MeshNative {
	private com.zentaria.model.dbimodel.MeshNative internal;
	protected MeshNativeImplInternal(com.zentaria.model.dbimodel.MeshNative internal) {
		super(internal);
		this.internal = internal;
	}

}
