package com.zentaria.gui.views;

/**
 * Run when the user applies a dialog (its OK or Apply button), after the dialog's own apply.
 */
public interface ApplyAction
{
  public void apply();
}
