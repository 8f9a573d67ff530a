package com.zentaria.propwidgets;

/**
 * An action that is bound to a property table while the table shows it.
 */
public interface TableWidgetAction
{
  public void bindTable(TablePropWidget propWidget);

  public void unbindTable();
}
