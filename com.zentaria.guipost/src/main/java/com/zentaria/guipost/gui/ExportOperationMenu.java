/*
 * Builds the context menu for adding export nodes. It adds one "export_" action for each name,
 * group by group, in the order that ExportOperationID.groupedNames returns them. A separator
 * follows each group, and a final execute action closes the menu.
 */
package com.zentaria.guipost.gui;

import com.zentaria.model.edit.operations.IGuiPostOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.post.ExportOperationID;
import com.zentaria.widgets.menus.CsMenuManager;

public class ExportOperationMenu extends GuiPostOperationBase implements IGuiPostOperation {
   public CsMenuManager createContextMenu(PropFeatureList operations, ContextInfo contextInfo) {
      CsMenuManager manager = new CsMenuManager();
      manager.addMenu("tree", "Tree", null);
      String[][] groups;
      int groupCount = (groups = ExportOperationID.groupedNames()).length;

      for(int groupIndex = 0; groupIndex < groupCount; ++groupIndex) {
         String[] group = groups[groupIndex];
         int opCount = group.length;

         for(int opIndex = 0; opIndex < opCount; ++opIndex) {
            String op = group[opIndex];
            manager.addAction("export_" + op, "tree");
         }

         // The separator is added after every group, including the last one.
         manager.addSeparator("tree");
      }

      // Together with the separator after the last group, this places two separators before
      // "export_execute".
      manager.addSeparator("tree");
      manager.addAction("export_execute", "tree");
      return manager;
   }
}
