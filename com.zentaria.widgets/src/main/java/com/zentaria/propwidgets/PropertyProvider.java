package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyBinding;

/**
 * The source of the properties that the widgets of a panel show and edit, for example a feature of
 * the model.
 */
public interface PropertyProvider
{
  /** The property of the name, or null when the source has none. */
  public Property getProperty(String name);

  /**
   * The property of the name as a widget sets it: through the source's owner where it has one (a feature's accessor,
   * whose set the model's history records), else the property itself.
   */
  public default PropertyBinding getBinding(String name)
  {
    return getProperty(name);
  }
}
