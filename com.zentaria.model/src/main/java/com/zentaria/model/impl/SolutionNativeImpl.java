/*
 * Wraps a dbimodel SolutionNative, handing it to the ModelEntityImpl base and keeping it here
 * under its own type.
 */
package com.zentaria.model.impl;

import com.zentaria.model.SolutionNative;

public class SolutionNativeImpl extends ModelEntityImpl implements SolutionNative {

	private com.zentaria.model.dbimodel.SolutionNative internal;
	
	protected SolutionNativeImpl(com.zentaria.model.dbimodel.SolutionNative internal) {
		super(internal);
		this.internal = internal;				
	}
	
}
