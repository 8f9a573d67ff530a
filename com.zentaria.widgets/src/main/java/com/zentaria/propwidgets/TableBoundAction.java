package com.zentaria.propwidgets;

/**
 * An action that follows the selection of the property table it is attached to.
 */
public interface TableBoundAction
{
  public void attachTo(PropTableWidget table);

  public void detach();
}
