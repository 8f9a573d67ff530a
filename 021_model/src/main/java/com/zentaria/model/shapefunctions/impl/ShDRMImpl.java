package com.zentaria.model.shapefunctions.impl;

import com.zentaria.model.impl.ShapeFeatureImpl;
import com.zentaria.model.shapefunctions.ShDRM;

public class ShDRMImpl extends ShapeFeatureImpl implements ShDRM
{
	/**
	 * Kept with its exact internal type, while the superclass receives the same object.
	 */
	private com.zentaria.model.internal.shapefunctions.ShDRM internal;
	
    protected ShDRMImpl(com.zentaria.model.internal.shapefunctions.ShDRM internal)
    {
        super(internal);
        this.internal=internal;
    }
}
