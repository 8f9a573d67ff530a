/*
 * Exposes an internal shape list through the public ShapeList interface, with the generic
 * superclass bound to the public and internal Shape types.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.Shape;
import com.zentaria.model.ShapeList;
import com.zentaria.model.util.ExternalUtil;

public class ShapeListImplInternal extends
        ModelEntityListImplInternal<Shape, com.zentaria.model.dbimodel.Shape>
        implements ShapeList {

    // The internal instance.
    private com.zentaria.model.dbimodel.ShapeList internal;

    protected ShapeListImplInternal(
            com.zentaria.model.dbimodel.ShapeList internal) {
        super(internal);
        this.internal = internal;
    }

    @Override
    public Shape create(String shapeType, String newTag) {
        // The created shape is always wrapped and cast to Shape, with no identity check.
        return (Shape) ExternalUtil.returnObject(internal.create(shapeType, newTag), true);
    }


}
