package com.zentaria.guimph.actions;

import com.zentaria.widgets.actions.CsAction;

/**
 * A feature action whose work runs between its GUI-thread steps, for example a plot: the window is
 * prepared before it and put back after it.
 */
public abstract class ThreadedFeatureAction extends FeatureAction
{
  public ThreadedFeatureAction(String tag, String commandTag, CsAction.ActionType type, String text, String icon,
    int keyAccelerator, boolean enabledDuringRun)
  {
    super(tag, commandTag, type, text, icon, keyAccelerator, enabledDuringRun);
  }
}
