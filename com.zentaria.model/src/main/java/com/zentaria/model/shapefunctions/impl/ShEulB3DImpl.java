/*
 * Implements ShEulB3D by wrapping a dbimodel ShapeFeature. The constructor hands the wrapped
 * object to ShapeFeatureImpl and keeps a private reference.
 */
package com.zentaria.model.shapefunctions.impl;

import com.zentaria.model.impl.ShapeFeatureImpl;
import com.zentaria.model.shapefunctions.ShEulB3D;

public class ShEulB3DImpl extends ShapeFeatureImpl implements ShEulB3D
{
	private com.zentaria.model.dbimodel.ShapeFeature internal;
	
    protected ShEulB3DImpl(com.zentaria.model.dbimodel.ShapeFeature internal)
    {
        super(internal);
        this.internal=internal;
    }
}
