/*
 * Declares the list that holds evaluation groups, combining reordering from IListMove with
 * PropFeatureList behaviour, and narrows create so that a new group comes back as an
 * EvaluationGroupFeature.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;

@PrimitiveModelEntity.TypeDoc("List of evaluation group features")
public interface EvaluationGroupFeatureList<T extends EvaluationGroupFeature> extends IListMove, PropFeatureList<T> {
   @Override
   @PrimitiveModelEntity.MethodDoc(
      doc = "Create an evaluation group feature.",
      ret = "The evaluation group feature that was created.",
      type = MethodType.WRITE
   )
   EvaluationGroupFeature create(
           @PrimitiveModelEntity.ParamDoc(name = "tag",doc = "Feature tag.")  String tag,
           @PrimitiveModelEntity.ParamDoc(name = "oper",doc = "Type of feature.") String oper);
}
