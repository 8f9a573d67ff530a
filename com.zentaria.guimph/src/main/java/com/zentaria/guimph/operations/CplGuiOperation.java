package com.zentaria.guimph.operations;

import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guimph.views.ExplicitSelectionFeatureGroup;
import com.zentaria.model.internal.Cpl;
import com.zentaria.model.internal.CplList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.cpl.CplOperationID;
import com.zentaria.model.provider.AbstractSubModelItemProvider;

/**
 * The GUI of the coupling operators: a component's definitions add an operator of each kind (action "cpl_" +
 * operation id), on the component's geometry, under a tag made of the kind's short name; an operator's node adds
 * the sub-operations its operation allows; an operator's settings choose the level and numbers of its source entities,
 * above its properties.
 */
public class CplGuiOperation extends GuiSequenceOperation
{
  public CplGuiOperation(String operationName)
  {
    super(OperationType.COUPLING, operationName);
  }

  public String getPrefix()
  {
    return "cpl_";
  }

  public PropFeatureList getFeatureList(Object node)
  {
    if (node instanceof Cpl)
      return ((Cpl) node).feature();
    CplList list = enclosing(node, CplList.class);
    return list != null || model(node) == null ? list : model(node).cpl();
  }

  public FeatureGroup[] getFeatureGroups(PropFeature feature)
  {
    FeatureGroup[] groups = super.getFeatureGroups(feature);
    return feature == null ? groups : above(new ExplicitSelectionFeatureGroup(), groups);
  }

  public void createFeature(Object node, String baseTag, String operation)
  {
    CplList list = (CplList) getFeatureList(node);
    String tag = list.uniquetag(CplOperationID.ID.getShortName(operation));
    if (node instanceof AbstractSubModelItemProvider)
      list.create(tag, operation, ((AbstractSubModelItemProvider) node).getGeomSequence().tag());
    else
      list.create(tag, operation);
  }
}
