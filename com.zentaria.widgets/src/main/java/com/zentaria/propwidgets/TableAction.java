package com.zentaria.propwidgets;

/**
 * An action of a property table's tool bar that acts on the table it is shown with.
 */
public interface TableAction
{
  public void setTableSource(TableSource source);

  public void clearTableSource();
}
