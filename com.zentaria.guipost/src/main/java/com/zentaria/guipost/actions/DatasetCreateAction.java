/*
 * Undoable, recordable action that adds one dataset feature of a fixed operation type. The
 * operation ID and short name are read once in the constructor. Each run tags the new dataset with
 * a name made unique from that short name.
 */
package com.zentaria.guipost.actions;

import com.zentaria.guimph.actions.CreateOperationAction;
import com.zentaria.model.edit.operations.IGuiOperation;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.DatasetFeatureList;
import com.zentaria.model.operations.IDatasetOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.util.classes.UndoType;

public class DatasetCreateAction extends CreateOperationAction {
   private String operationId;
   private String shortName;

   public DatasetCreateAction(IOperation operation, IGuiOperation guiOperation) {
      super("dataset_", operation, guiOperation);
      this.operationId = operation.getID();
      // The cast requires the operation to be a dataset operation; any other operation fails
      // construction with a ClassCastException.
      this.shortName = ((IDatasetOperation)operation).getShortName();
   }

   protected void doAction() {
      Object target = this.getTarget();
      // Accepts either the dataset list or one of its datasets, whose feature() yields the list;
      // any other target fails the cast.
      DatasetFeatureList list = target instanceof DatasetFeatureList ? (DatasetFeatureList)target : ((DatasetFeature)target).feature();
      list.create(list.uniquetag(this.shortName), this.operationId);
   }

   public boolean isRecordable() {
      return true;
   }

   protected UndoType getUndoType() {
      return UndoType.UNDOABLE;
   }
}
