package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyGroup;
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
    super(properties == null ? null : PropertyGroup.of(properties));
    this.properties = properties;
  }

  public PropertySet getPropertySet()
  {
    return properties;
  }

  /** The property of the name in the set, or null when there is none; each call makes a new wrapper. */
  @Override
  public IPropertyWrapper getProperty(String name)
  {
    Property p = getEntry(name);
    return p == null ? null : new PropertyWrapper(p, entityProperties == null ? "root." : entityProperties.getPathPrefix());
  }

  @Override
  public Property getEntry(String name)
  {
    return properties == null ? null : properties.getFromAllProperty(name);
  }
}
