/*
 * Wraps a dbimodel GeomSubsequenceCallFeature, handing it to GeomFeatureImplInternal and keeping a
 * subtype reference. It adds no calls of its own.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.GeomSubsequenceCallFeature;

public class GeomSubsequenceCallFeatureImplInternal extends GeomFeatureImplInternal implements GeomSubsequenceCallFeature
{
	private com.zentaria.model.dbimodel.GeomSubsequenceCallFeature internal;
	
	protected GeomSubsequenceCallFeatureImplInternal(com.zentaria.model.dbimodel.GeomSubsequenceCallFeature impl)
	{
		super(impl);
		this.internal=impl;
	}
}
