/*
 * Builds the report menu with one action for each ReportAddAction.Type, in declaration order,
 * using the type's lower-case name as the action id. A separator comes just before the custom
 * type's entry, and another one ends the menu.
 */
package com.zentaria.guipost.gui;

import com.zentaria.guipost.actions.ReportAddAction;
import com.zentaria.model.edit.operations.IGuiPostOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.widgets.menus.CsMenuManager;

public class ReportAddMenu extends GuiPostOperationBase implements IGuiPostOperation {
   public CsMenuManager createContextMenu(PropFeatureList operations, ContextInfo contextInfo) {
      CsMenuManager manager = new CsMenuManager();
      manager.addMenu("tree", "Tree", null);
      ReportAddAction.Type[] types;
      int typeCount = (types = ReportAddAction.Type.values()).length;

      for(int index = 0; index < typeCount; ++index) {
         ReportAddAction.Type type = types[index];
         // This separator splits the types declared before REPORT_ADD_CUSTOM from it and from any
         // types declared after it.
         if (type.equals(ReportAddAction.Type.REPORT_ADD_CUSTOM)) {
            manager.addSeparator("tree");
         }

         manager.addAction(type.getLowerCaseName(), "tree");
      }

      manager.addSeparator("tree");
      return manager;
   }
}
