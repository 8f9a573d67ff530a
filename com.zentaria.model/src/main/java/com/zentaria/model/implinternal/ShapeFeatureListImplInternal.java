/*
 * Exposes an internal shape feature list through the public ShapeFeatureList interface. create
 * forwards the shape type and new tag, then wraps the created feature with
 * ExternalUtil.returnObject.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ShapeFeature;
import com.zentaria.model.ShapeFeatureList;
import com.zentaria.model.util.ExternalUtil;

public class ShapeFeatureListImplInternal
        extends
        PropFeatureListImplInternal<ShapeFeature, com.zentaria.model.dbimodel.ShapeFeature>
        implements ShapeFeatureList {

    // The internal instance.
    private com.zentaria.model.dbimodel.ShapeFeatureList internal;

    protected ShapeFeatureListImplInternal(
            com.zentaria.model.dbimodel.ShapeFeatureList internal) {
        super(internal);
        this.internal = internal;
    }

    @Override
    public ShapeFeature create(String shapeType, String newTag) {
        // The cast throws ClassCastException if the wrapped result is not a ShapeFeature.
        return (ShapeFeature) ExternalUtil.returnObject(internal.create(shapeType, newTag), true);
    }


}
