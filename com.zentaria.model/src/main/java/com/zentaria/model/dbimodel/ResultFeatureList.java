/*
 * Declares the list that holds result features, with T bounded by ResultFeature; it adds move
 * support through IListMove, a create narrowed to ResultFeature and an insert from a file that
 * returns a two-level string array.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

@TypeDoc("A list representation for result features")
public interface ResultFeatureList<T extends ResultFeature> extends IListMove, PropFeatureList<T> {

    @MethodDoc(doc = "Create a result feature", ret = "Created result feature", type = MethodType.WRITE)
    @Override
    public ResultFeature create(@ParamDoc(name = "tag", doc = "Feature tag") String tag, @ParamDoc(name = "type", doc = "Feature type") String type);

    public String[][] insert(String filename, String[] pastedTags, String... password);

}
