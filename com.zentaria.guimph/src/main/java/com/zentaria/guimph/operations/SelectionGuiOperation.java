package com.zentaria.guimph.operations;

import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.edit.operations.IGuiSelectionOperation;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.SelectionFeature;
import com.zentaria.model.internal.SelectionList;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

/**
 * The GUI of the selections: the menu adds a selection of each kind the installed parts give; an
 * explicit selection has the selection's own settings view, any other one its operation's properties.
 */
public class SelectionGuiOperation extends GuiSequenceOperation implements IGuiSelectionOperation
{
  public SelectionGuiOperation(String operationName)
  {
    super(OperationType.SELECTION, operationName);
  }

  public String getPrefix()
  {
    return "selection_";
  }

  /** The selections are no feature list: createFeature adds to their list. */
  public PropFeatureList getFeatureList(Object node)
  {
    return null;
  }

  /** Adds the selection to the list that holds the node, else (a component's definitions) to the model's, in the component. */
  public void createFeature(Object node, String baseTag, String operation)
  {
    SelectionList list = enclosing(node, SelectionList.class);
    if (list == null && model(node) != null)
      list = model(node).selection();
    inComponent(node, list.create(list.uniquetag(baseTag), operation));
  }

  public FeatureGroup[] getFeatureGroups(SelectionFeature feature)
  {
    return super.getFeatureGroups(feature);
  }

  public CsMenuManager createContextMenu(CsMenuManager contextMenu, String parameterName, int featdim)
  {
    for (String op : OperationManager.getAllowedSequenceOperations(type, null))
      contextMenu.addAction(getPrefix() + op, parameterName);
    return contextMenu;
  }

  public boolean addSdimToViewTag()
  {
    return false;
  }

  public CsToolBarManager createContextToolBar(SelectionFeature feature)
  {
    return createToolBar();
  }

  public FeatureViewID getFeatureViewID()
  {
    return "Explicit".equals(operationName) ? FeatureViewID.EXPLICITSELECTION : FeatureViewID.PROPFEATURE;
  }
}
