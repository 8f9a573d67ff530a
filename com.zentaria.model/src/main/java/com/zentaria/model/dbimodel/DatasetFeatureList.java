/*
 * Declares the list of data sets, combining IListMove with the property feature list and narrowing
 * create so that an entry made from a tag and a type string is returned as a DatasetFeature.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("List of data sets")
public interface DatasetFeatureList<T extends DatasetFeature> extends
    IListMove, PropFeatureList<T> {

  @Override
  @PrimitiveModelEntity.MethodDoc(doc = "Create a data set feature.",
      type = PrimitiveModelEntity.MethodType.WRITE, ret = "Created data set.")
  DatasetFeature create(@PrimitiveModelEntity.ParamDoc(name = "tag",
      doc = "Feature tag.") String tag,
      @PrimitiveModelEntity.ParamDoc(name = "oper",
      doc = "Type of feature.") String type);
}
