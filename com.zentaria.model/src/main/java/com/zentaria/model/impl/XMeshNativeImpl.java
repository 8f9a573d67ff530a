/*
 * Wraps a dbimodel XMeshNative, handing it to the ModelEntityImpl base and keeping it under its
 * own type.
 */
package com.zentaria.model.impl;

import com.zentaria.model.XMeshNative;

public class XMeshNativeImpl extends ModelEntityImpl implements XMeshNative {

	private com.zentaria.model.dbimodel.XMeshNative internal;
	
	protected XMeshNativeImpl(com.zentaria.model.dbimodel.XMeshNative internal) {
		super(internal);
		this.internal = internal;				
	}
	
}
