/*
 * Implements ShArg_2_5 by wrapping a dbimodel ShapeFeature. The constructor hands the wrapped
 * object to ShapeFeatureImpl and also keeps a private reference to it.
 */
package com.zentaria.model.shapefunctions.impl;

import com.zentaria.model.impl.ShapeFeatureImpl;
import com.zentaria.model.shapefunctions.ShArg_2_5;

public class ShArg_2_5Impl extends ShapeFeatureImpl implements ShArg_2_5
{
	private com.zentaria.model.dbimodel.ShapeFeature internal;
	
    protected ShArg_2_5Impl(com.zentaria.model.dbimodel.ShapeFeature internal)
    {
        super(internal);
        this.internal=internal;
    }
}
