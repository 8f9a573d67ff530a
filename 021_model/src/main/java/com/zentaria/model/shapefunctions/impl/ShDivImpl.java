package com.zentaria.model.shapefunctions.impl;

import com.zentaria.model.impl.ShapeFeatureImpl;
import com.zentaria.model.shapefunctions.ShDiv;

public class ShDivImpl extends ShapeFeatureImpl implements ShDiv
{
	/**
	 * Kept with its exact internal type, while the superclass receives the same object.
	 */
	private com.zentaria.model.internal.shapefunctions.ShDiv internal;
	
    protected ShDivImpl(com.zentaria.model.internal.shapefunctions.ShDiv internal)
    {
        super(internal);
        this.internal=internal;
    }
}
