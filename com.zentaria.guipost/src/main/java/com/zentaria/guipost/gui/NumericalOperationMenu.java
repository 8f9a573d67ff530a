/*
 * Builds the context menu for numerical operations under a "tree" root. The root holds one submenu
 * per operation row, with one action per region, then the grouped operation-ID actions, then one
 * action per list-execute type. Action names are joined from string parts, so each must match a
 * registered action tag.
 */
package com.zentaria.guipost.gui;

import com.zentaria.guipost.actions.NumericalListExecuteAction;
import com.zentaria.model.edit.operations.IGuiPostOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.operationID.NumericalOperationID;
import com.zentaria.widgets.menus.CsMenuManager;

public class NumericalOperationMenu
  extends GuiPostOperationBase
  implements IGuiPostOperation
{
  public CsMenuManager createContextMenu(PropFeatureList parentFeatureList, ContextInfo aContextInfo)
  { 
	String menu = "tree"; 
    
    CsMenuManager menuManager = new CsMenuManager();
    menuManager.addMenu(menu, "Tree", null);
	  // Each row: menu label, menu key, action name part
	  String[][] operations = new String[][]{ { "Average", "av", "Av" }, { "Integration", "int", "Int" },
			  { "Maximum", "max", "Max" }, { "Minimum", "min", "Min" } }; 
	  String[] regions = new String[]{ "Volume", "Surface", "Line" };
	  String key,all;
	  for (String[] op : operations){
		  key = op[1];
		  all = op[0];
		  menuManager.addMenu(key, all, menu); 
		  // The submenu path joins the root and the key. For example, the row Average/av/Av with
		  // region Volume adds "numerical_AvVolume" under "tree.av".
		  String menu1 = menu + "." + key;
		  for (String reg : regions) {
			  menuManager.addAction("numerical_" + op[2] + reg, menu1);
		  }
	  }
	  menuManager.addSeparator(menu);
      // Actions of each operation group, groups separated: the model's own evaluations (point, global, matrices),
      // then those of the licensed modules and the global sweep
      String[][] iDs={NumericalOperationID.getGrouped(true)[0], NumericalOperationID.getGrouped(false)[0]};
      
	  // A separator follows every group, the last one included, so the list-execute actions always
	  // start after a line.
	  for ( String[] section : iDs )  {
	      for ( String id : section ) {
	          menuManager.addAction("numerical_" + id, menu);
	      } 
	      menuManager.addSeparator(menu);
	  }
	  
	  // Tags come from the enum, so a new Type value appears in the menu without editing this
	  // method.
	  for (NumericalListExecuteAction.Type type : NumericalListExecuteAction.Type.values()) {
		  menuManager.addAction(type.getTag(), menu);
	  }
	  return menuManager; 
  }
}
