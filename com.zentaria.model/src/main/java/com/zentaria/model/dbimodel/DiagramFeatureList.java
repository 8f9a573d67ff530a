/*
 * Declares the list of diagram features, overriding create so that an entry built from a tag and a
 * type string is returned as a DiagramFeature.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("List of diagram features")
public interface DiagramFeatureList<T extends DiagramFeature> extends PropFeatureList<T> {

  @Override
  @PrimitiveModelEntity.MethodDoc(doc = "Create a diagram feature.",
      type = PrimitiveModelEntity.MethodType.WRITE, ret = "Created diagram feature.")
  DiagramFeature create(@PrimitiveModelEntity.ParamDoc(name = "tag",
      doc = "Feature tag.") String tag,
      @PrimitiveModelEntity.ParamDoc(name = "oper",
      doc = "Type of feature.") String type);
}
