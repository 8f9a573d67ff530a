package com.zentaria.guimph.prop;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.nativeutil.properties.IEntityProperties;
import com.zentaria.nativeutil.properties.Property;

/**
 * The widget group of a property that its view lays out as a group of its own (a placeholder of a
 * layout, say): a property container whose widgets need no binding.
 */
public class PropertyGroupWidget extends PropertyContainer
{
  public PropertyGroupWidget(Property property, String path, MphDesktopWindow window, IEntityProperties entityProperties)
  {
    super(property, path, window, entityProperties);
  }
}
