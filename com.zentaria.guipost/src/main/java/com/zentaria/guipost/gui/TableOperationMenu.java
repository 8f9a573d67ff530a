/*
 * Builds the table menu with one "table_" action for each operation in the given list, in list
 * order, followed by a separator. Unlike the other menus, it reads the list passed in rather than
 * a fixed set of ids.
 */
package com.zentaria.guipost.gui;

import com.zentaria.model.edit.operations.IGuiPostOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.IOperation;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.Iterator;

public class TableOperationMenu extends GuiPostOperationBase implements IGuiPostOperation {
   public CsMenuManager createContextMenu(PropFeatureList operations, ContextInfo contextInfo) {
      CsMenuManager manager = new CsMenuManager();
      manager.addMenu("tree", "Tree", null);
      Iterator operationIterator = operations.getOperations().iterator();

      while(operationIterator.hasNext()) {
         // Each element must be an IOperation, or this cast throws.
         IOperation op = (IOperation)operationIterator.next();
         String createId = op.getID();
         manager.addAction("table_" + createId, "tree");
      }

      manager.addSeparator("tree");
      return manager;
   }
}
