package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

/**
 * List of table features.
 */
@TypeDoc("List of table features")
public interface TableFeatureList<T extends TableFeature> extends IListMove, PropFeatureList<T> {

    /**
     * Create a table feature.
     *
     * @param tag Feature tag.
     * @param type Feature type.
     * @return Created table feature.
     */
    @Override
    @MethodDoc(doc = "Create a table feature.", ret = "Created table feature.", type = PrimitiveModelEntity.MethodType.WRITE)
    TableFeature create(@ParamDoc(name = "tag", doc = "Feature tag.") String tag,
            @ParamDoc(name = "type", doc = "Feature type.") String type);
}
