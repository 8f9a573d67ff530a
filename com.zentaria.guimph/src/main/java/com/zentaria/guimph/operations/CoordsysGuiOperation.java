/*
 * Gives the coordinate system nodes their GUI hooks: the "coordsys_" prefix for action tags, a way
 * to find the system list that a node belongs to, the creation of a new system bound to a
 * geometry, and settings built from the operation's own properties. getFeatureList feeds
 * createFeature, so both resolve the same list.
 */
package com.zentaria.guimph.operations;

import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guimph.actions.EntityAction;
import com.zentaria.guimph.prop.FeatureGroupFactory;
import com.zentaria.model.edit.operations.IGuiCoordsysOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.Coordsys;
import com.zentaria.model.internal.CoordsysList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.ICoordsysOperation;
import com.zentaria.model.operations.OperationType;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

/**
 * The GUI of the coordinate systems: the list's menu adds a system of each kind it allows; a system's settings show
 * the properties that its operation names as its settings.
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
    CoordsysList list = enclosing(node, CoordsysList.class);
    // It prefers the list that encloses the node; otherwise it uses the model's coordSystem().
    // With no enclosing list and no model, the result is null.
    return list != null || model(node) == null ? list : model(node).coordSystem();
  }

  /** A system is made on the geometry of the node's component. */
  public void createFeature(Object node, String baseTag, String operation)
  {
    // The node must lead to a list, and its component must have a geometry. The new tag is baseTag
    // made unique within that list.
    CoordsysList list = (CoordsysList) getFeatureList(node);
    inComponent(node, list.create(list.uniquetag(baseTag), EntityAction.component(node, model(node)).getGeom().tag(), operation));
  }

  public FeatureGroup[] getFeatureGroups(PropFeature feature)
  {
    // With no feature, meaning the list node itself, the inherited groups are kept.
    if (feature == null)
      return super.getFeatureGroups(feature);
    ICoordsysOperation operation = (ICoordsysOperation) feature.getOperation();
    // The feature's operation must be an ICoordsysOperation. The single group shows only the
    // properties it names as settings.
    return new FeatureGroup[] { FeatureGroupFactory.createPropertyGroup(operation.getPropSet(), operation.getSettingsPropertyNames()) };
  }

  public CsMenuManager createContextMenu(CoordsysList sequence, ContextInfo context, CsMenuManager contextMenu, String parameterName)
  {
    // No base feature is passed, so the menu holds the list's own add items.
    return addItems(contextMenu, parameterName, sequence, null);
  }

  public CsToolBarManager createContextToolBar(Coordsys sequence, ContextInfo context)
  {
    // The system and the context are ignored.
    return createToolBar();
  }
}
