package com.zentaria.widgets.changes;

/**
 * Collects list box edits into a change that getChange returns.
 */
public interface IListBoxChangeHandler<T> {

  void flush();

  void clear();

  /**
   * Returns a change associated with the list box.
   *
   * @return a change associated with the list box
   */
  public WidgetChange getChange();
  
}
