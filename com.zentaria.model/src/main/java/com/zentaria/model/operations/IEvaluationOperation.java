/*
 * Extends INumericalBaseOperation with a per-feature selection filter query and an argument-free
 * handleRemove step.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.selections.ISelectionFilter;

public interface IEvaluationOperation extends INumericalBaseOperation {
   public ISelectionFilter getSelectionFilter(PropFeature feature);

   public void handleRemove();
}
