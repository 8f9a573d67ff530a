package com.zentaria.propwidgets;

import com.zentaria.widgets.CsWidget;

/**
 * A property table as its tool bar's actions see it: the table widget itself.
 */
public interface TableSource
{
  public CsWidget getTableComponent();
}
