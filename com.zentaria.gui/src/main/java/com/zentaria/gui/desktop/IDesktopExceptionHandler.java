package com.zentaria.gui.desktop;

/**
 * Receives the exceptions that a desktop reports from its event loop.
 */
public interface IDesktopExceptionHandler
{
  public void handleException(Throwable e);
}
