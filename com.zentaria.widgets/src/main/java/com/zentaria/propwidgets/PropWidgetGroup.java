package com.zentaria.propwidgets;

/**
 * A group of property widgets shown together (the items of a tool bar panel, for example), updated
 * as one.
 */
public interface PropWidgetGroup
{
  public String getTag();

  public void refresh();
}
