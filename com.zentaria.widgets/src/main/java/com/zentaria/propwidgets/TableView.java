package com.zentaria.propwidgets;

import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.ICsTableListener;

/**
 * A view that shows a table, as the actions bound to it see it.
 */
public interface TableView
{
  public CsWidget getTableComponent();

  public void addTableListener(ICsTableListener listener);

  public void removeTableListener(ICsTableListener listener);
}
