package com.zentaria.guimph.prop;

import com.zentaria.nativeutil.properties.PropertyAccessorSet;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.propwidgets.IPropertyWrapper;
import com.zentaria.propwidgets.PropertyWrapper;

/**
 * The properties of a view as its widgets bind them: those the property set describes, read and
 * written through the accessors that the view's caller hands on (an entity's or a feature's), which
 * route each value to its owner.
 */
public class AccessorProperties extends MphProperties
{
  private final PropertyAccessorSet accessors;

  public AccessorProperties(PropertyAccessorSet accessors, PropertySet properties)
  {
    super(properties);
    this.accessors = accessors;
  }

  /** The accessors that read and write the properties through their owner. */
  public PropertyAccessorSet getAccessors()
  {
    return accessors;
  }

  /** The accessor of the property of the name, or null when the set has no such property; each call makes a new wrapper. */
  @Override
  public IPropertyWrapper getProperty(String name)
  {
    return getEntry(name) == null ? null
      : new PropertyWrapper(accessors.getFromAllProperty(name), entityProperties == null ? "root." : entityProperties.getPathPrefix());
  }
}
