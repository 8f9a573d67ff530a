/*
 * Implements ShDisc by wrapping a dbimodel ShapeFeature. The constructor gives it to
 * ShapeFeatureImpl and keeps its own private reference.
 */
package com.zentaria.model.shapefunctions.impl;

import com.zentaria.model.impl.ShapeFeatureImpl;
import com.zentaria.model.shapefunctions.ShDisc;

public class ShDiscImpl extends ShapeFeatureImpl implements ShDisc
{
	private com.zentaria.model.dbimodel.ShapeFeature internal;
	
    protected ShDiscImpl(com.zentaria.model.dbimodel.ShapeFeature internal)
    {
        super(internal);
        this.internal=internal;
    }
}
