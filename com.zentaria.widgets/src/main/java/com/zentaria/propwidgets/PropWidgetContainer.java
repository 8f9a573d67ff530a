package com.zentaria.propwidgets;

import java.util.Collection;

/**
 * A widget that holds property widgets.
 */
public interface PropWidgetContainer
{
  public Collection<? extends PropWidget> getChildWidgets();
}
