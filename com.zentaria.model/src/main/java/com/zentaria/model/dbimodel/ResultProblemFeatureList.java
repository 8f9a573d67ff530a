/*
 * Declares the typed list of problems found during postprocessing, with T bounded by
 * ResultProblemFeature.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

/**
 * A list of a problems detected during postprocessing.
 *
 */
@TypeDoc("A list of a problems detected during postprocessing.")
public interface ResultProblemFeatureList<T extends ResultProblemFeature> extends PropFeatureList<T> {
    
    /**
     * Narrows the inherited create so callers receive a ResultProblemFeature without casting;
     * featType picks the kind of entry created.
     */
    @MethodDoc(doc = "Create a result problem feature.", ret = "Created problem feature.", type = MethodType.WRITE)
    @Override
    public ResultProblemFeature create(@ParamDoc(name = "tag", doc = "Feature tag.") String tag, @ParamDoc(name = "oper", doc = "Type of feature.") String featType);
    
}
