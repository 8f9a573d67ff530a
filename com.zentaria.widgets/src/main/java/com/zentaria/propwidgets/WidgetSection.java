package com.zentaria.propwidgets;

import java.util.List;

/**
 * The property widgets of one panel of a settings section, bound together to the section's
 * properties.
 */
public class WidgetSection
{
  private final PropPanel panel;

  public WidgetSection(PropPanel panel)
  {
    this.panel = panel;
  }

  public PropPanel getPanel()
  {
    return panel;
  }

  /** The panel's property widgets, in the order they were added. */
  public List<PropertyWidget> getWidgets()
  {
    return panel.getBoundWidgets();
  }

  /** Binds the widgets to the provider's properties. */
  public void setProperties(PropertyProvider properties)
  {
    for (PropertyWidget w : getWidgets())
      w.setProperties(properties);
  }

  public void clearProperties()
  {
    for (PropertyWidget w : getWidgets())
      w.clearProperties();
  }
}
