/*
 * Wraps an internal RenderDrawNative, handing it to the ModelEntityImpl base and keeping it here
 * under its own type.
 */
package com.zentaria.model.impl;

import com.zentaria.model.RenderDrawNative;

public class RenderDrawNativeImpl extends ModelEntityImpl implements RenderDrawNative {

	private com.zentaria.model.internal.RenderDrawNative internal;
	
	protected RenderDrawNativeImpl(com.zentaria.model.internal.RenderDrawNative internal) {
		super(internal);
		this.internal = internal;				
	}
	
}
