package com.zentaria.widgets.events;

import com.zentaria.widgets.CsCheckBoxTreeNode;
import com.zentaria.widgets.CsWidget;

/**
 * Event that indicates when a checkbox in a checkbox tree is checked.
 */
public class CsTreeCheckedEvent extends CsWidgetEvent {

  /**
   * The node and the new checked state are stored as given; the node reference cannot be
   * reassigned.
   */
  public CsTreeCheckedEvent(CsWidget source, CsCheckBoxTreeNode<?> node, boolean checked) {
    super(source);
    this.node = node;
    this.checked = checked;
  }

  /**
   * Final, so the node stays fixed for the life of the event.
   */
  private final CsCheckBoxTreeNode<?> node;
  private boolean checked;

  /**
   * Returns the node which triggered this event.
   *
   * @return the node which triggered this event
   */
  public CsCheckBoxTreeNode<?> getNode() {
    return node;
  }

  /**
   * Returns the new state of the checkbox.
   *
   * @return true if the checkbox is checked, false otherwise
   */
  public boolean getChecked() {
    return checked;
  }

}
