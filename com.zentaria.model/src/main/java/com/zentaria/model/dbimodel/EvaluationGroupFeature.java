/*
 * Declares the contract of an evaluation group, a table-like feature that holds child evaluation
 * features. It creates them by tag and operation type, computes results through run, and copies
 * its contents to a table named by tag. The MethodDoc annotations give each documented method
 * user-facing text and an ACCESS, READ or WRITE category. getOperation narrows the inherited
 * operation type to IEvaluationGroupOperation.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.operations.IEvaluationGroupOperation;

@PrimitiveModelEntity.TypeDoc("Evaluation group feature")
public interface EvaluationGroupFeature extends IFeatureListCreate<EvaluationFeature>, TableBaseFeature {
   enum CellType {
      PARAMETER,
      EXPRESSION,
      EMPTY;
   }

   @Override
   IEvaluationGroupOperation getOperation();

   /**
    * Narrows the inherited list type so callers get an EvaluationFeatureList, while the
    * one-argument overload below returns a single feature by tag.
    */
   @Override
   @PrimitiveModelEntity.MethodDoc(
      doc = "Returns the evaluation feature list",
      ret = "Evaluation features",
      type = MethodType.ACCESS
   )
   EvaluationFeatureList<? extends PropFeature> feature();

   @PrimitiveModelEntity.MethodDoc(
      doc = "Returns an evaluation feature",
      ret = "Evaluation feature",
      type = MethodType.READ
   )
   EvaluationFeature feature(@PrimitiveModelEntity.ParamDoc(name = "tag",doc = "Evaluation feature tag") String tag);

   @PrimitiveModelEntity.MethodDoc(
      doc = "Compute the numerical result",
      type = MethodType.WRITE
   )
   void run();

   @Override
   @PrimitiveModelEntity.MethodDoc(
      doc = "Create an evaluation feature.",
      ret = "Created evaluation feature.",
      type = MethodType.WRITE
   )
   EvaluationFeature create(
           @PrimitiveModelEntity.ParamDoc(name = "tag",doc = "Feature tag.")  String tag,
           @PrimitiveModelEntity.ParamDoc(name = "oper",doc = "Type of evaluation.") String oper);

   /**
    * The target table is found by its tag, and the method is classed as WRITE.
    */
   @PrimitiveModelEntity.MethodDoc(
      doc = "Copy the contents of the evaluation group to a table.",
      type = MethodType.WRITE
   )
   void copyToTable(@PrimitiveModelEntity.ParamDoc(name = "tableTag",doc = "The tag of the table to copy to.") String tableTag);

   @Override
   @PrimitiveModelEntity.MethodDoc(
      doc = "Get the evaluation group's row headers",
      ret = "Vector with row headers",
      type = MethodType.READ
   )
   String[] getRowHeaders();

   /**
    * Setter for the row headers returned by getRowHeaders; unlike the getter it has no MethodDoc,
    * so it has no user-facing text or method category.
    */
   void setRowHeaders(String[] rowHeaders);
}
