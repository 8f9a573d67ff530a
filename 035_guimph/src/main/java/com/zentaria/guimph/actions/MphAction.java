package com.zentaria.guimph.actions;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.progress.ProgressType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

/**
 * An action of a desktop window: doAction does the work; the window is blocked while it runs unless
 * the progress type runs in the background or shows none.
 */
public abstract class MphAction extends CsAction
{
  private MphDesktopWindow desktop;

  public MphAction(String tag, String text, CsIcon icon)
  {
    super(tag, text, icon);
  }

  public MphDesktopWindow getDesktop()
  {
    return desktop;
  }

  public void setDesktop(MphDesktopWindow desktop)
  {
    this.desktop = desktop;
  }

  protected ProgressType getProgressType()
  {
    return ProgressType.DEFAULT;
  }

  protected abstract void doAction();

  protected void performAction()
  {
    ProgressType type = getProgressType();
    boolean block = desktop != null && type != ProgressType.NONE && type != ProgressType.BACKGROUND;
    if (block)
      desktop.setBlocked(true);
    try
    {
      doAction();
    }
    finally
    {
      if (block)
        desktop.setBlocked(false);
    }
  }
}
