/*
 * Declares a variable collection: named expressions tied to a selection, an ExprMethod accessor,
 * edited and disabled flags, a sorted column index, and moves of variables into another variable
 * feature by tag. File import and export come in two overload families. The delimited-text family
 * is chosen by a char delimiter. The Excel family is chosen by a sheet and a range given as
 * strings. Each family also has a form with a flag that splits expression columns into expression
 * and unit.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.method.ExprMethod;

@PrimitiveModelEntity.TypeDoc("Variable collection")
public interface Expr extends ExpressionEntity, MatchTagContainer, MultiphysicsContributor {

   boolean isEdited();
   @Override
   ExprMethod method();
   void setEdited(boolean edited);

   boolean isDisabled();

   /**
    * Unlike the other setters here, this returns a boolean instead of void, so the caller gets a
    * result back from changing the disabled state.
    */
   boolean setDisabled(boolean disabled);

   /**
    * Narrows the inherited selection type to XDLocalSelection.
    */
   @Override
   @PrimitiveModelEntity.MethodDoc(
      doc = "Returns the variable collection selection",
      ret = "Selection",
      type = MethodType.ACCESS
   )
   XDLocalSelection selection();
   
   /**
    * The result is the target feature named by targetTag, so calls chained on it act on the
    * collection that received the variable.
    */
   @PrimitiveModelEntity.MethodDoc(
      doc = "Moves a variable to the variable feature with the given tag",
      ret = "The variable feature the variable moved to.",
      type = MethodType.ACCESS
   )
   public Expr move(
           @ParamDoc(name = "varName",doc = "Variable name")
           String varName,
           @ParamDoc(name = "targetTag",doc = "Target variable feature tag")
           String targetTag
   );

   /**
    * Array form of move: every listed name goes to the single target given once.
    */
   @PrimitiveModelEntity.MethodDoc(
      doc = "Moves variables to the variable feature with the given tag",
      ret = "The variable feature the variables moved to.",
      type = MethodType.ACCESS
   )
   public Expr move(
           @ParamDoc(name = "varNames",doc = "Variable names")
           String[] varName,
           @ParamDoc(name = "targetTag",doc = "Target variable feature tag")
           String targetTag
   );
   
   /**
    * No delimiter, sheet or range is passed, so the format and layout are left to the
    * implementation.
    */
   @PrimitiveModelEntity.MethodDoc(
      doc   =  "Loads from a file."
   )
    void loadFile(
            @ParamDoc(name = "path", doc = "Path to file")
            String path
    );
   
   /**
    * Overloads are chosen by argument type: loadFile(p, ';') binds here because ';' is a char,
    * while loadFile(p, "Sheet1", "C3") binds to the Excel form because its second argument is a
    * String.
    */
   @PrimitiveModelEntity.MethodDoc(
      doc   =  "Loads from a file using a specified delimiter."
   )
    void loadFile(
            @ParamDoc(name = "path", doc = "Path to file")
            String path,
            @ParamDoc(name = "delim", doc = "Delimiter to use")
            char delim
    );

   /**
    * Delimited-text load with the unit-splitting flag; the three-argument Excel overload differs
    * in taking a String sheet in place of a char.
    */
   @PrimitiveModelEntity.MethodDoc(
      doc   =  "Loads from a file using a specified delimiter."
   )
    void loadFile(
           @ParamDoc(name = "path", doc = "Path to file")
           String path,
           @ParamDoc(name = "delim", doc = "Delimiter to use")
           char delim,
           @ParamDoc(name = "separateUnitColumns", doc = "True to split expression columns into expression and unit")
           boolean separateUnitColumns
   );

   /**
    * Following the parameter rules, sheet "" with range "C3" reads the first sheet with C3 as the
    * top-left cell, while "C3:E10" limits the read to that block.
    */
   @PrimitiveModelEntity.MethodDoc(
      doc   =  "Loads from an Excel-file with a specified range to read, or a cell to start from, in the specified sheet."
   )
    void loadFile(
            @ParamDoc(name = "path", doc = "Path to file")
            String path,
            @ParamDoc(name = "sheet", doc = "The Excel-sheet to use. Inputting an empty string means using the first sheet.")
            String sheet,
            @ParamDoc(name = "range", doc = "The range, or a starting cell. Can be given as a cell coordinate (e.g. C3) of the top left cell, a range (e.g. C3:E10), or empty, in which case the sheet is read from the top left corner (A1).")
            String range
    );

   /**
    * Same sheet and range arguments as the three-argument Excel load, plus the unit-splitting
    * flag.
    */
   @PrimitiveModelEntity.MethodDoc(
      doc   =  "Loads from an Excel-file with a specified range to read, or a cell to start from, in the specified sheet."
   )
    void loadFile(
           @ParamDoc(name = "path", doc = "Path to file")
           String path,
           @ParamDoc(name = "sheet", doc = "The Excel-sheet to use")
           String sheet,
           @ParamDoc(name = "range", doc = "The range, or a starting cell")
           String range,
           @ParamDoc(name = "separateUnitColumns", doc = "True to split expression columns into expression and unit")
           boolean separateUnitColumns
   );

   /**
    * Save counterpart of the one-argument load; no delimiter, sheet or range is passed.
    */
   @PrimitiveModelEntity.MethodDoc(
      doc   =  "Saves to a file."
   )
    void saveFile(
            @ParamDoc(name = "path", doc = "Path to file")
            String path
    );

   /**
    * As with loading, a char second argument selects this overload over the Excel forms.
    */
   @PrimitiveModelEntity.MethodDoc(
      doc   =  "Saves to a file using a specified delimiter."
   )
    void saveFile(
            @ParamDoc(name = "path", doc = "Path to file")
            String path,
            @ParamDoc(name = "delim", doc = "Delimiter to use")
            char delim
    );

   @PrimitiveModelEntity.MethodDoc(
      doc   =  "Saves to a file using a specified delimiter."
   )
    void saveFile(
           @ParamDoc(name = "path", doc = "Path to file")
           String path,
           @ParamDoc(name = "delim", doc = "Delimiter to use")
           char delim,
           @ParamDoc(name = "separateUnitColumns", doc = "True to split expression columns into expression and unit")
           boolean separateUnitColumns
   );

   /**
    * The Excel saves take two flags that the text saves lack, includeHeaders and overwrite.
    */
   @PrimitiveModelEntity.MethodDoc(
      doc   =  "Saves to an Excel-file in a specified range, or at a cell to start from, in a specified sheet."
   )
    void saveFile(
           @ParamDoc(name = "path", doc = "Path to file")
           String path,
           @ParamDoc(name = "sheet", doc = "The Excel-sheet to use. Inputting an empty string means using the first sheet.")
           String sheet,
           @ParamDoc(name = "range", doc = "The range, or a starting cell. Can be given as a cell coordinate (e.g. C3) of the top left cell, a range (e.g. C3:E10), or empty, in which case the sheet is written from the top left corner (A1).")
           String range,
           @ParamDoc(name = "includeHeaders", doc = "True if column headers are to be written")
           boolean includeHeaders,
           @ParamDoc(name = "overwrite", doc = "True if an existing file is to be overwritten, or if an error should be cast in that instance.")
           boolean overwrite
   );

   /**
    * Adds only the unit-splitting flag to the five-argument Excel save.
    */
   @PrimitiveModelEntity.MethodDoc(
      doc   =  "Saves to an Excel-file in a specified range, or at a cell to start from, in a specified sheet."
   )
    void saveFile(
           @ParamDoc(name = "path", doc = "Path to file")
           String path,
           @ParamDoc(name = "sheet", doc = "The Excel-sheet to use")
           String sheet,
           @ParamDoc(name = "range", doc = "The range, or a starting cell")
           String range,
           @ParamDoc(name = "includeHeaders", doc = "True if column headers are to be written")
           boolean includeHeaders,
           @ParamDoc(name = "overwrite", doc = "True if an existing file is to be overwritten, or if an error should be cast in that instance.")
           boolean overwrite,
           @ParamDoc(name = "separateUnitColumns", doc = "True to split expression columns into expression and unit")
           boolean separateUnitColumns
   );

   /**
    * Index of the column the collection is sorted by, read and written as a plain int.
    */
   int getSortedColumn();

   void setSortedColumn(int column);
}
