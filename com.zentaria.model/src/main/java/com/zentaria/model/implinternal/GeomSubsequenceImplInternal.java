/*
 * Adapts a dbimodel GeomSubsequence by reusing all of the GeomSequenceImplInternal forwarding,
 * keeping the narrower reference beside the one the superclass holds.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.GeomSubsequence;

public class GeomSubsequenceImplInternal extends GeomSequenceImplInternal implements GeomSubsequence
{
	private com.zentaria.model.dbimodel.GeomSubsequence internal;
	
	protected GeomSubsequenceImplInternal(com.zentaria.model.dbimodel.GeomSubsequence impl)
	{
		super(impl);
		this.internal=impl;
	}
}
