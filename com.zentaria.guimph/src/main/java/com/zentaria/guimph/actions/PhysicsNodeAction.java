package com.zentaria.guimph.actions;

import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

/**
 * An action of a physics interface's node (the interface or one of its features) in the model tree.
 */
public abstract class PhysicsNodeAction extends FeatureAction
{
  public PhysicsNodeAction(String tag, String text, CsIcon icon)
  {
    super(tag, text, icon);
  }

  public PhysicsNodeAction(String tag, CsAction.ActionType type, String text, CsIcon icon, int keyAccelerator, String toolTip)
  {
    super(tag, type, text, icon, keyAccelerator, toolTip);
  }

  /** Whether the action adds a node (a feature) to the physics interface. */
  public boolean createsNode()
  {
    return true;
  }
}
