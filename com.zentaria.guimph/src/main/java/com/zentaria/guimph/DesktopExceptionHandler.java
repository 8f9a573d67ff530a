package com.zentaria.guimph;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.gui.desktop.IDesktopExceptionHandler;

/**
 * Shows the exceptions that a desktop reports from its event loop (the failure of an action, say) in its window:
 * the window's messages and its log tell of them.
 */
public class DesktopExceptionHandler implements IDesktopExceptionHandler
{
  private final DesktopWindow window;

  public DesktopExceptionHandler(DesktopWindow window)
  {
    this.window = window;
  }

  public void handleException(Throwable e)
  {
    window.handleException(e);
  }
}
