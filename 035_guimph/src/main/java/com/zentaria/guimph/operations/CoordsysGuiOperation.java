package com.zentaria.guimph.operations;

import com.zentaria.model.edit.operations.IGuiCoordsysOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.Coordsys;
import com.zentaria.model.internal.CoordsysList;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.OperationType;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

/**
 * The GUI of the coordinate systems: the list's menu adds a system of each kind it allows.
 */
public class CoordsysGuiOperation extends GuiSequenceOperation implements IGuiCoordsysOperation
{
  public CoordsysGuiOperation(String operationName)
  {
    super(OperationType.COORDSYS, operationName);
  }

  public String getPrefix()
  {
    return "coordsys_";
  }

  public PropFeatureList getFeatureList(Object node)
  {
    return enclosing(node, CoordsysList.class);
  }

  public CsMenuManager createContextMenu(CoordsysList sequence, ContextInfo context, CsMenuManager contextMenu, String parameterName)
  {
    return addItems(contextMenu, parameterName, sequence, null);
  }

  public CsToolBarManager createContextToolBar(Coordsys sequence, ContextInfo context)
  {
    return createToolBar();
  }
}
