package com.zentaria.propwidgets;

import com.zentaria.widgets.CsWidget;

/**
 * A property table as its actions see it: the table widget itself.
 */
public interface TableHolder
{
  public CsWidget getComponent();
}
