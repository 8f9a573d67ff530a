package com.zentaria.propwidgets;

/**
 * An action that is bound to a table view while the view shows it.
 */
public interface ITableViewAction
{
  public void bind(TableView view);

  public void unbind();
}
