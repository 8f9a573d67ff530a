package com.zentaria.guimph.actions;

import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

/**
 * An action on a feature: its target is the feature selected in the model tree, whose settings
 * the window shows.
 */
public abstract class FeatureAction extends ModelAction
{
  public FeatureAction(String tag, String text, CsIcon icon)
  {
    super(tag, text, icon);
  }

  public FeatureAction(String tag, String text, CsIcon icon, int keyAccelerator)
  {
    super(tag, CsAction.ActionType.PUSH, text, icon, keyAccelerator, null);
  }

  public FeatureAction(String tag, CsAction.ActionType type, String text, CsIcon icon, int keyAccelerator, String toolTip)
  {
    super(tag, type, text, icon, keyAccelerator, toolTip);
  }

  public FeatureAction(String tag, String commandTag, CsAction.ActionType type, String text, String icon,
    int keyAccelerator, boolean enabledDuringRun)
  {
    super(tag, commandTag, type, text, icon, keyAccelerator, enabledDuringRun);
  }

  /** The feature the action works on. */
  protected Object getTarget()
  {
    return getSelectedObject();
  }
}
