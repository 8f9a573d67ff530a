package com.zentaria.guimph;

/**
 * Told when a desktop window that was asked for has opened (a secondary window of a model).
 */
public interface WindowOpenListener
{
  public void windowOpened(MphDesktopWindow window);
}
