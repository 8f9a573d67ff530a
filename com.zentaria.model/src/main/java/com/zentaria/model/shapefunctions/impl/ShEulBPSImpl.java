/*
 * Implements ShEulBPS over a dbimodel ShapeFeature. The constructor passes it to ShapeFeatureImpl
 * and also stores it in a private field.
 */
package com.zentaria.model.shapefunctions.impl;

import com.zentaria.model.impl.ShapeFeatureImpl;
import com.zentaria.model.shapefunctions.ShEulBPS;

public class ShEulBPSImpl extends ShapeFeatureImpl implements ShEulBPS
{
	private com.zentaria.model.dbimodel.ShapeFeature internal;
	
    protected ShEulBPSImpl(com.zentaria.model.dbimodel.ShapeFeature internal)
    {
        super(internal);
        this.internal=internal;
    }
}
