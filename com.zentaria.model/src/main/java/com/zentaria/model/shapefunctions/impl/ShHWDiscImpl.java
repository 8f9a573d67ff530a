/*
 * Implements ShHWDisc over a dbimodel ShapeFeature. The constructor passes it to ShapeFeatureImpl
 * and also stores it in a private field.
 */
package com.zentaria.model.shapefunctions.impl;

import com.zentaria.model.impl.ShapeFeatureImpl;
import com.zentaria.model.shapefunctions.ShHWDisc;

public class ShHWDiscImpl extends ShapeFeatureImpl implements ShHWDisc
{
	private com.zentaria.model.dbimodel.ShapeFeature internal;
	
    protected ShHWDiscImpl(com.zentaria.model.dbimodel.ShapeFeature internal)
    {
        super(internal);
        this.internal=internal;
    }
}
