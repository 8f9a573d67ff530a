package com.zentaria.guimph.prop;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.nativeutil.properties.PropertySet;

/**
 * The properties of a model's view (a feature's dialog) as the view gives them its desktop window.
 */
public class MphProperties extends DesktopPropertyWidgetModel
{
  public MphProperties(PropertySet properties)
  {
    super(properties);
  }

  /** The window that shows the view. */
  public void setDesktop(MphDesktopWindow window)
  {
    setDesktopWindow(window);
  }
}
