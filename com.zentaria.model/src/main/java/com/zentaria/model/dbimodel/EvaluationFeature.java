/*
 * Declares an evaluation feature, such as an integral over boundaries, whose operation is narrowed
 * to IEvaluationOperation and whose sub-features are reached as a list or by tag.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.operations.IEvaluationOperation;

@PrimitiveModelEntity.TypeDoc("Evaluation features evaluate numerical data, such as integrals over a specific set of boundaries")
public interface EvaluationFeature extends IFeatureListCreate<EvaluationFeature>, NumericalBaseFeature {

  @Override
  IEvaluationOperation getOperation();

  @Override
  @PrimitiveModelEntity.MethodDoc(doc = "Returns evaluation feature list",
      type = PrimitiveModelEntity.MethodType.ACCESS, ret = "Evaluation feature list")
  EvaluationFeatureList<? extends PropFeature> feature();

  /**
   * Looks up a single child by tag in this feature's own list.
   */
  @PrimitiveModelEntity.MethodDoc(doc = "Returns an evaluation feature",
      type = PrimitiveModelEntity.MethodType.READ, ret = "Evaluation feature")
  EvaluationFeature feature(@PrimitiveModelEntity.ParamDoc(name = "tag",
      doc = "Evaluation feature tag") String tag);

}
