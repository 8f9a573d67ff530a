/*
 * Extends IPostBaseOperation with an argument-free execute, a two-dimensional CellType grid query
 * taking an index array, and clearCellStructure.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.EvaluationGroupFeature;

public interface IEvaluationGroupOperation extends IPostBaseOperation {
   public void execute();

   public EvaluationGroupFeature.CellType[][] getCellStructure(int[] indices);

   public void clearCellStructure();
}
