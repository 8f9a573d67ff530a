package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.Property;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.ICsTableListener;

/**
 * A property table as the actions bound to it see it: its property, its table widget and the
 * table's listeners.
 */
public interface TablePropWidget
{
  public Property getProperty();

  public CsWidget getWidget();

  public void addTableListener(ICsTableListener listener);

  public void removeTableListener(ICsTableListener listener);
}
