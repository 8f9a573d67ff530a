package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;

/**
 * The property list of a dialog whose properties are described by a property set (the settings of
 * a new editor, for example), not by a feature of the model.
 */
public class PropertyDescriptorHolder extends PropertyContext
{
  private final PropertySet properties;

  public PropertyDescriptorHolder(PropertySet properties)
  {
    super(null);
    this.properties = properties;
  }

  public PropertySet getPropertySet()
  {
    return properties;
  }

  /** The property of the name in the set; each call makes a new wrapper. */
  @Override
  public IPropertyWrapper getProperty(String name)
  {
    return new PropertyWrapper(properties.getFromAllProperty(name), "root.");
  }

  @Override
  public Property getEntry(String name)
  {
    return properties.getFromAllProperty(name);
  }
}
