/*
 * Wraps an internal RenderDrawArrayNative as a GenericModelEntityListImpl whose elements are
 * RenderDrawNative, passing it to that list base and also keeping the typed array here.
 */
package com.zentaria.model.impl;

import com.zentaria.model.RenderDrawArrayNative;
import com.zentaria.model.RenderDrawNative;

public class RenderDrawArrayNativeImpl
	extends GenericModelEntityListImpl<RenderDrawNative, com.zentaria.model.internal.RenderDrawNative> implements RenderDrawArrayNative {

	private com.zentaria.model.internal.RenderDrawArrayNative internal;
	
	protected RenderDrawArrayNativeImpl(com.zentaria.model.internal.RenderDrawArrayNative internal) {
		super(internal);
		this.internal = internal;				
	}
	
}
