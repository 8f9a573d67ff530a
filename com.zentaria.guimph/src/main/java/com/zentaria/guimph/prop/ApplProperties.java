package com.zentaria.guimph.prop;

import com.zentaria.nativeutil.properties.IEntityProperties;
import com.zentaria.nativeutil.properties.PropertySet;

/**
 * The property list of a physics interface's settings window: the properties of the interface's
 * settings (or of one of its features), built for the window, and the entity they belong to.
 */
public class ApplProperties extends DesktopPropertyWidgetModel
{
  /**
   * @param properties the settings' properties, or null for a window without fields
   * @param entityProperties the entity (interface or feature) the properties belong to
   */
  public ApplProperties(PropertySet properties, IEntityProperties entityProperties)
  {
    super(properties);
    this.entityProperties = entityProperties;
  }
}
