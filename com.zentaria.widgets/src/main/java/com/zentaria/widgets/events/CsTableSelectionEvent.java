package com.zentaria.widgets.events;

import com.zentaria.widgets.CsTableSelection;
import com.zentaria.widgets.CsWidget;

/**
 * This event contains information about a change in table cell selection.
 */
public class CsTableSelectionEvent extends CsWidgetEvent {

  /**
   * Both selections are cloned, so later changes to the table selection do not alter this event; a
   * null argument throws NullPointerException.
   */
  public CsTableSelectionEvent(CsWidget source, CsTableSelection selection, CsTableSelection otherSelection) {
    super(source);
    this.selection = (CsTableSelection)selection.clone();
    this.otherSelection = (CsTableSelection)otherSelection.clone();
  }
  
  /**
   * These clones belong to the event alone.
   */
  private CsTableSelection selection;
  private CsTableSelection otherSelection;

  /**
   * Get the otherSelection.
   */
  public CsTableSelection getOtherSelection() {
    return otherSelection;
  }

  /**
   * Get the selection.
   */
  public CsTableSelection getSelection() {
    return selection;
  }
}
