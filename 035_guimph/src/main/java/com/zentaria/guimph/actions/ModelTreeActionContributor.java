package com.zentaria.guimph.actions;

import com.zentaria.gui.AbstractActionContributor;
import com.zentaria.widgets.actions.CsActionManager;

/** The model wizard's paths that the model tree's context menus name (a component, physics, a study). */
public class ModelTreeActionContributor extends AbstractActionContributor
{
  @Override
  public void addActions(CsActionManager actionManager)
  {
    for (ModelWizardAction.Type type : ModelWizardAction.Type.values())
      actionManager.addAction(new ModelWizardAction(type));
  }
}
