package com.zentaria.propwidgets;

/**
 * An action that works on the selected rows of the table it is shown with.
 */
public interface TableAwareAction
{
  public void setTable(TableHolder table);

  public void clearTable();
}
