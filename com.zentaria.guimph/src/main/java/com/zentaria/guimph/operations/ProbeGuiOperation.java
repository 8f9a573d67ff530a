package com.zentaria.guimph.operations;

import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guimph.views.DomainGroupInfo;
import com.zentaria.guimph.views.SelectionEntityDomainFeatureGroup;
import com.zentaria.model.edit.operations.IGuiProbeOperation;
import com.zentaria.model.internal.ProbeFeatureList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.ProbeOperationID;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

/**
 * The GUI of the probes: the list's menu adds a probe of each kind it allows; a probe's settings choose its entities
 * by number, above its properties.
 */
public class ProbeGuiOperation extends GuiSequenceOperation implements IGuiProbeOperation
{
  public ProbeGuiOperation(String operationName)
  {
    super(OperationType.PROBE, operationName);
  }

  public String getPrefix()
  {
    return "probe_";
  }

  public PropFeatureList getFeatureList(Object node)
  {
    ProbeFeatureList list = enclosing(node, ProbeFeatureList.class);
    return list != null || model(node) == null ? list : model(node).probe();
  }

  public FeatureGroup[] getFeatureGroups(PropFeature feature)
  {
    FeatureGroup[] groups = super.getFeatureGroups(feature);
    if (feature == null || !feature.hasSelection())
      return groups;
    DomainGroupInfo info = new DomainGroupInfo("selection", -1, null);
    info.setTitle("Selection");
    return above(new SelectionEntityDomainFeatureGroup(info), groups);
  }

  public CsMenuManager createContextMenu(PropFeatureList sequence, PropFeature baseFeature, CsMenuManager contextMenu,
    String parameterName, int featdim)
  {
    return addItems(contextMenu, parameterName, sequence, baseFeature);
  }

  /** A point probe's point expression comes with the point probe: the menu offers the probes. */
  @Override
  protected boolean offers(String operation)
  {
    return !ProbeOperationID.POINTEXPR.getID().equals(operation);
  }

  public CsToolBarManager createContextToolBar(PropFeature baseFeature)
  {
    return createToolBar();
  }
}
