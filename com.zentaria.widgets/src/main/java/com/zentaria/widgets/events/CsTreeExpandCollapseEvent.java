package com.zentaria.widgets.events;

import com.zentaria.widgets.CsTreeNode;
import com.zentaria.widgets.CsWidget;

/**
 * This event object contains information when the user expands or collapses a tree node.
 */
public class CsTreeExpandCollapseEvent extends CsWidgetEvent {

  /**
   * Stores the node as given, with no null check, for both expand and collapse.
   */
  public CsTreeExpandCollapseEvent(CsWidget source, CsTreeNode<?> node) {
    super(source);
    this.node = node;
  }

  private final CsTreeNode<?> node;

  public CsTreeNode<?> getNode() {
    return node;
  }
}
