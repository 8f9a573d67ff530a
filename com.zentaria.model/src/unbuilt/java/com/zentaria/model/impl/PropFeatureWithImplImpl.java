/*
 * Wraps an internal PropFeatureWithImpl, handing it to the PropFeatureImpl base and keeping it
 * here under its own type.
 */
package com.zentaria.model.impl;

import com.zentaria.model.PropFeatureWithImpl;

public class PropFeatureWithImplImpl extends PropFeatureImpl implements PropFeatureWithImpl {

	private com.zentaria.model.internal.PropFeatureWithImpl internal;
	
	protected PropFeatureWithImplImpl(com.zentaria.model.internal.PropFeatureWithImpl internal) {
		super(internal);
		this.internal = internal;				
	}
	
}
