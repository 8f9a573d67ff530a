/*
 * Implements ShGP by wrapping a dbimodel ShapeFeature. The constructor gives it to
 * ShapeFeatureImpl and keeps its own private reference.
 */
package com.zentaria.model.shapefunctions.impl;

import com.zentaria.model.impl.ShapeFeatureImpl;
import com.zentaria.model.shapefunctions.ShGP;

public class ShGPImpl extends ShapeFeatureImpl implements ShGP
{
	private com.zentaria.model.dbimodel.ShapeFeature internal;
	
    protected ShGPImpl(com.zentaria.model.dbimodel.ShapeFeature internal)
    {
        super(internal);
        this.internal=internal;
    }
}
