package com.zentaria.guimph.actions;

import com.zentaria.widgets.CsIcon;

/**
 * An action whose progress the window shows while it runs.
 */
public abstract class ProgressAction extends MphAction
{
  public ProgressAction(String tag, String text, CsIcon icon)
  {
    super(tag, text, icon);
  }
}
