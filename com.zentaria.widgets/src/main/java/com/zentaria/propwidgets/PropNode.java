package com.zentaria.propwidgets;

/**
 * A widget of a form's tree of property widgets.
 */
public interface PropNode
{
  public String getTag();
}
