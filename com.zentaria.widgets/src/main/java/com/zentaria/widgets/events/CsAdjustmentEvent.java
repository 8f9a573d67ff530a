package com.zentaria.widgets.events;

import com.zentaria.widgets.CsWidget;

/**
 * Change of a slider's value, with the old and new value and whether the user is still dragging.
 */
public class CsAdjustmentEvent {

  private CsWidget source;

  private int oldValue;

  private int newValue;

  private boolean adjusting;

  public CsAdjustmentEvent(CsWidget source, int oldValue, int newValue, boolean adjusting) {
    this.source = source;
    this.oldValue = oldValue;
    this.newValue = newValue;
    this.adjusting = adjusting;
  }

  public CsWidget getSource() {
    return source;
  }

  public int getOldValue() {
    return oldValue;
  }

  public int getNewValue() {
    return newValue;
  }

  public boolean isAdjusting() {
    return adjusting;
  }
}
