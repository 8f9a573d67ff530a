/*
 * Declares an export feature that can hold child export features, runs its export through run and
 * shows the current animation frame through showFrame. getOperation narrows the inherited
 * operation to IExportOperation.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.operations.IExportOperation;

@PrimitiveModelEntity.TypeDoc("Export feature")
public interface ExportFeature extends IFeatureListCreate<ExportFeature>, ResultBaseFeature {
   @Override
   IExportOperation getOperation();

   /**
    * Returns the children typed only as a PropFeatureList, whereas the tag overload below returns
    * one child directly as an ExportFeature.
    */
   @Override
   @PrimitiveModelEntity.MethodDoc(
      doc = "Returns export feature list",
      ret = "Export feature list",
      type = MethodType.ACCESS
   )
   PropFeatureList<? extends PropFeature> feature();

   @PrimitiveModelEntity.MethodDoc(
      doc = "Returns an export feature",
      ret = "Export feature",
      type = MethodType.READ
   )
   ExportFeature feature(@ParamDoc(name  = "tag", doc = "Export feature tag") String tag);

   @PrimitiveModelEntity.MethodDoc(
      doc = "Run the export",
      type = MethodType.WRITE
   )
   void run();

   @PrimitiveModelEntity.MethodDoc(
      doc = "Show the current frame in a player animation.",
      type = MethodType.WRITE
   )
   void showFrame();

   /**
    * Declared without a MethodDoc, so it has no user-facing text or method category.
    */
   String getFilenameProperty();

   @Override
   @PrimitiveModelEntity.MethodDoc(
      doc = "Create an export feature.",
      ret = "Created export feature.",
      type = MethodType.WRITE
   )
   ExportFeature create(@ParamDoc(name = "tag", doc = "Feature tag.")String tag,
                        @ParamDoc(name = "oper", doc = "Type of export.") String oper);

   /**
    * Like getFilenameProperty, this has no MethodDoc and so is not part of the documented method
    * set.
    */
   void logDefaultProperties();

}
