package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.Property;

/**
 * The source of the properties that the widgets of a panel show and edit, for example a feature of
 * the model.
 */
public interface PropertyProvider
{
  /** The property of the name, or null when the source has none. */
  public Property getProperty(String name);
}
