package com.zentaria.widgets.events;

/**
 * This interface extends the {@link ICsTreeListener} interface with a new method that is called when
 * the user checks or unchecks a node.
 */
public interface ICsCheckboxTreeListener extends ICsTreeListener {

  /**
   * Implement this functionality in your class if you want notification when the user checks or unchecks
   * a tree node in a checkbox tree.
   *
   * @param evt   The event object containing information about which checkbox was selected and
   *              what the new value was.
   */
  public void treeNodeChecked(CsTreeCheckedEvent evt);
}
