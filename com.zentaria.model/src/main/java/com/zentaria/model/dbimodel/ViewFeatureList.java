/*
 * Typed list of view features that also inherits IListMove behaviour alongside the PropFeatureList
 * operations.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

/**
 * The create override narrows the return type to ViewFeature, so callers reach methods such as
 * setCameraProjection without a cast.
 */
@TypeDoc("List of view features")
public interface ViewFeatureList<T extends ViewFeature> extends IListMove, PropFeatureList<T> {

    /**
     * Create a view feature.
     *
     * @param tag Feature tag.
     * @param type Feature type.
     * @return Feature.
     */
    @Override
    @MethodDoc(doc = "Create a view feature", ret = "Created feature", type = PrimitiveModelEntity.MethodType.WRITE)
    ViewFeature create(@ParamDoc(name = "tag", doc = "Feature tag") String tag,
            @ParamDoc(name = "type", doc = "Feature type") String type);
}
