package com.zentaria.gui.views;

/**
 * Run when the user discards a dialog (its Cancel button or closing it).
 */
public interface DiscardAction
{
  public void discard();
}
