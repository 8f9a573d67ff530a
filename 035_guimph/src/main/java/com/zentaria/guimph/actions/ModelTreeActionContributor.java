package com.zentaria.guimph.actions;

import com.zentaria.gui.AbstractActionContributor;
import com.zentaria.widgets.actions.CsActionManager;

/** The actions that the model tree's context menus name for adding nodes: the model wizard's paths and the nodes' add actions. */
public class ModelTreeActionContributor extends AbstractActionContributor
{
  @Override
  public void addActions(CsActionManager actionManager)
  {
    for (ModelWizardAction.Type type : ModelWizardAction.Type.values())
      actionManager.addAction(new ModelWizardAction(type));
    for (ModelTreeNodeAction.Type type : ModelTreeNodeAction.Type.values())
      actionManager.addAction(new ModelTreeNodeAction(type));
  }
}
