/*
 * Wraps a dbimodel GeomManagerNative, handing it to the ModelEntityImpl base and also keeping it
 * here under its own type.
 */
package com.zentaria.model.impl;

import com.zentaria.model.GeomManagerNative;

public class GeomManagerNativeImpl extends ModelEntityImpl implements GeomManagerNative {

	private com.zentaria.model.dbimodel.GeomManagerNative internal;
	
	protected GeomManagerNativeImpl(com.zentaria.model.dbimodel.GeomManagerNative internal) {
		super(internal);
		this.internal = internal;				
	}
	
}
