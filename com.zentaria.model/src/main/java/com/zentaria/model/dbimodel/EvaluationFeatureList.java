/*
 * Declares the list of evaluation features, combining IListMove with the property feature list and
 * narrowing create so a tag and type string yield an EvaluationFeature.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("List of evaluation features")
public interface EvaluationFeatureList<T extends EvaluationFeature> extends
    IListMove, PropFeatureList<T> {

  @Override
  @PrimitiveModelEntity.MethodDoc(doc = "Create an evaluation feature.",
      type = PrimitiveModelEntity.MethodType.WRITE,
      ret = "The evaluation feature that was created.")
  EvaluationFeature create(@PrimitiveModelEntity.ParamDoc(name = "tag",
      doc = "Feature tag.") String tag,
      @PrimitiveModelEntity.ParamDoc(name = "oper",
      doc = "Type of feature.") String type);
}
