package com.zentaria.gui.views;

/**
 * Run after a dialog has closed, whichever button closed it.
 */
public interface PostCloseOperation
{
  public void postClose();
}
