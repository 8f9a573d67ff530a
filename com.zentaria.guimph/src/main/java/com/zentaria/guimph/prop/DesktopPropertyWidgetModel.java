package com.zentaria.guimph.prop;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.propwidgets.PropertyDescriptorHolder;

/**
 * The properties of a view described by a property set (a dialog's settings, a feature's
 * properties), whose widgets are bound in the desktop window that shows the view.
 */
public class DesktopPropertyWidgetModel extends PropertyDescriptorHolder implements MphPropertyHolder
{
  private MphDesktopWindow desktopWindow;

  /** @param properties the properties, or null for a view without fields */
  public DesktopPropertyWidgetModel(PropertySet properties)
  {
    super(properties);
  }

  /** The desktop window whose view shows the properties, or null before the view has one. */
  public MphDesktopWindow getDesktopWindow()
  {
    return desktopWindow;
  }

  public void setDesktopWindow(MphDesktopWindow desktopWindow)
  {
    this.desktopWindow = desktopWindow;
  }
}
