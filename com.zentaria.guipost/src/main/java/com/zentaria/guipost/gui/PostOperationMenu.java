/*
 * Builds the context menu for adding plot nodes. It adds one "post_" action for each name, group
 * by group, in the order that PostOperationID.getGroupedPG returns them. A separator follows each
 * group, and the action that plots all is added last.
 */
package com.zentaria.guipost.gui;

import com.zentaria.guipost.actions.PlotAllAction;
import com.zentaria.model.edit.operations.IGuiPostOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.widgets.menus.CsMenuManager;

public class PostOperationMenu extends GuiPostOperationBase implements IGuiPostOperation {
   public CsMenuManager createContextMenu(PropFeatureList operations, ContextInfo contextInfo) {
      CsMenuManager manager = new CsMenuManager();
      manager.addMenu("tree", "Tree", null);
      String[][] groups;
      int groupCount = (groups = PostOperationID.getGroupedPG()).length;

      for(int groupIndex = 0; groupIndex < groupCount; ++groupIndex) {
         String[] group = groups[groupIndex];
         int opCount = group.length;

         for(int opIndex = 0; opIndex < opCount; ++opIndex) {
            String op = group[opIndex];
            manager.addAction("post_" + op, "tree");
         }

         // Added after every group, so the last group and the extra separator below leave two
         // separators before the plot-all action.
         manager.addSeparator("tree");
      }

      manager.addSeparator("tree");
      manager.addAction(PlotAllAction.actionId, "tree");
      return manager;
   }
}
