package com.zentaria.widgets.events;

/**
 * Implement this interface to get notified when the selection changes in a tree component.
 */
public interface ICsTreeListener {

  /**
   * Indicates that the selection of nodes in a tree has changed.
   *
   * @param event   information about the event
   */
  public void treeSelectionChanged(CsTreeEvent event);
}
