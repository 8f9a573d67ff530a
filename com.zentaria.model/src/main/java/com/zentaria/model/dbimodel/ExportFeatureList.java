/*
 * Declares the list of export features, reorderable through IListMove. It has three create
 * overloads that differ in how many strings they take, a run that executes every export in the
 * list, and an insert that brings export features in from another model file.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;

@PrimitiveModelEntity.TypeDoc("List of export features")
public interface ExportFeatureList<T extends ExportFeature> extends IListMove, PropFeatureList<T> {
   @Override
   @PrimitiveModelEntity.MethodDoc(
      doc = "Create an export feature.",
      ret = "Created export feature.",
      type = MethodType.WRITE
   )
    ExportFeature create(
            @ParamDoc(name = "tag", doc = "Feature tag.") String tag,
            @ParamDoc(name = "oper", doc = "Type of feature.")String oper);

   /**
    * All three create overloads take only strings, so Java chooses among them by argument count:
    * two strings create a bare export of the given type, three tie it to a plot group, and four
    * also name one plot in that group.
    */
   @PrimitiveModelEntity.MethodDoc(
      doc = "Create an export feature from a plot group",
      ret = "Created export feature",
      type = MethodType.WRITE
   )
    ExportFeature create(
            @ParamDoc(name = "tag", doc = "Tag of created export feature")  String tag,
            @ParamDoc(name = "plotGroupTag", doc = "Tag of plot group") String plotGroupTag,
            @ParamDoc(name = "exportType", doc = "Type of export") String exportType);

   /**
    * Works on the whole list, in contrast to ExportFeature.run, which runs a single feature.
    */
   @PrimitiveModelEntity.MethodDoc(
      doc = "Execute all export features",
      type = MethodType.WRITE
   )
   void run();

   @PrimitiveModelEntity.MethodDoc(
      doc = "Create a plot data export feature.",
      ret = "Created export feature.",
      type = MethodType.WRITE
   )
   ExportFeature create(
           @ParamDoc(name = "tag", doc = "Tag of created export feature")  String tag,
           @ParamDoc(name = "plotGroupTag", doc = "Tag of plot group") String plotGroupTag,
           @ParamDoc(name = "plotName", doc = "Name of plot") String plotName,
           @ParamDoc(name = "exportType", doc = "Type of export") String exportType);

   /**
    * The password is varargs and can be left out; insert(file, new String[]{"exp1"}) passes it as
    * a zero-length array.
    */
   @PrimitiveModelEntity.MethodDoc(
      doc = "Insert export features from an mph file into the export list of this model and returns the result of the operation as a double string array of length 3.<br>The first array contains the messages from insert, the second array contains paths to the inserted objects, and the third array contains paths to the inserted references. A pasted reference is an object that a inserted object refers to, and isn't necessarily contained by any of the inserted objects.",
      ret = "Results from the insert operation",
      type = MethodType.WRITE
   )
    String[][] insert(@ParamDoc(name = "filename", doc = "The file name") String filename,
                      @ParamDoc(name = "materials", doc = "The tags of the export features to insert") String[] tags,
                      @ParamDoc(name = "password", doc = "Optional password for opening the file") String... password);
}
