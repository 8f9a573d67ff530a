package com.zentaria.gui.views;

/**
 * Run after a dialog has closed on its OK button.
 */
public interface PostCloseOperation
{
  public void postClose();
}
