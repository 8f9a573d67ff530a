package com.zentaria.guimph.prop;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.nativeutil.properties.IEntityProperties;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.propwidgets.PropertyDescriptorHolder;

/**
 * The property list of a physics interface's settings window: the properties of the interface's
 * settings (or of one of its features), built for the window, and the entity they belong to.
 */
public class ApplProperties extends PropertyDescriptorHolder
{
  private MphDesktopWindow desktopWindow;

  /**
   * @param properties the settings' properties, or null for a window without fields
   * @param entityProperties the entity (interface or feature) the properties belong to
   */
  public ApplProperties(PropertySet properties, IEntityProperties entityProperties)
  {
    super(properties);
    this.entityProperties = entityProperties;
  }

  /** The desktop window whose settings window shows the properties. */
  public MphDesktopWindow getDesktopWindow()
  {
    return desktopWindow;
  }

  public void setDesktopWindow(MphDesktopWindow desktopWindow)
  {
    this.desktopWindow = desktopWindow;
  }
}
