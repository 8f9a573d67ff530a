/*
 * Wraps a dbimodel GeomNative, handing it to the GeomInfoBaseImpl base and keeping it here under
 * its own type.
 */
package com.zentaria.model.impl;

import com.zentaria.model.GeomNative;

public class GeomNativeImpl extends GeomInfoBaseImpl implements GeomNative {

	private com.zentaria.model.dbimodel.GeomNative internal;
	
	protected GeomNativeImpl(com.zentaria.model.dbimodel.GeomNative internal) {
		super(internal);
		this.internal = internal;				
	}
	
}
