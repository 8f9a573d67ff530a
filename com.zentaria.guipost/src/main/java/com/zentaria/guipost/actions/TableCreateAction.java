/*
 * Undoable, recordable action that creates a table feature of the operation type fixed at
 * construction. The new table is tagged uniquely from that operation's short name.
 */
package com.zentaria.guipost.actions;

import com.zentaria.guimph.actions.CreateOperationAction;
import com.zentaria.model.edit.operations.IGuiOperation;
import com.zentaria.model.internal.TableFeatureList;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.ITableOperation;
import com.zentaria.util.classes.UndoType;

public class TableCreateAction extends CreateOperationAction {
   private String operationId;
   private String shortName;

   public TableCreateAction(IOperation operation, IGuiOperation guiOperation) {
      super("table_", operation, guiOperation);
      this.operationId = operation.getID();
      // The cast requires a table operation; any other operation fails construction with a
      // ClassCastException.
      this.shortName = ((ITableOperation)operation).getShortName();
   }

   protected void doAction() {
      // Only the table list itself is accepted as target; any other target type fails the cast.
      TableFeatureList list = (TableFeatureList)this.getTarget();
      list.create(list.uniquetag(this.shortName), this.operationId);
   }

   public boolean isRecordable() {
      return true;
   }

   protected UndoType getUndoType() {
      return UndoType.UNDOABLE;
   }
}
