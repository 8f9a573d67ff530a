/*
 * GUI description of a table operation: an icon chosen by operation ID, a feature menu holding
 * only an empty "tree" menu, and a context toolbar with the "table_refresh" action.
 */
package com.zentaria.guipost.gui;

import com.zentaria.model.edit.operations.IGuiPostOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.post.TableOperationID;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

public class TableOperationContext
  extends BaseOperationGui
  implements IGuiPostOperation
{
  private TableOperationID operationId;
  
  public TableOperationContext(TableOperationID aOperationId)
  {
    this.operationId = aOperationId;
  }
  
  public String getIcon()
  {
    // Only TABLE has an icon. Any other ID falls out of the switch and throws RuntimeException.
    switch (this.operationId)
    {
    case TABLE: 
      return "post_table.png";
    }
    throw new RuntimeException("Missing icon");
  }
  
  @Override
  public CsMenuManager createFeatureMenu(PropFeatureList aParentFeatureList, PropFeature aOperationElement)
  {
    CsMenuManager menu = new CsMenuManager();
    menu.addMenu("tree", "Tree", null);
    return menu;
  }
  
  @Override
  public CsToolBarManager createContextToolBar(PropFeature aElement, ContextInfo aContext)
  {
    CsToolBarManager mgr = new CsToolBarManager();
    // The toolbar id created here is the target that the refresh action is added to.
    mgr.addToolBar("settingstoolbar");
    mgr.addAction("table_refresh", "settingstoolbar");
    
    return mgr;
  }
}
