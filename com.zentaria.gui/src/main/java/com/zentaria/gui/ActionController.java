package com.zentaria.gui;

import com.zentaria.widgets.actions.CsAction;

/**
 * Keeps an action's state (enabled, selected) in step with its window while the action is attached
 * to the window: subclasses listen to the window's model or context from attach to detach.
 */
public abstract class ActionController<T extends CsAction>
{
  protected final T action;

  public ActionController(T action)
  {
    this.action = action;
  }

  public T getAction()
  {
    return action;
  }

  /** Starts following the window. */
  public abstract void attach(DesktopWindow desktopWindow);

  /** Stops following the window. */
  public void detach(DesktopWindow desktopWindow)
  {
  }
}
