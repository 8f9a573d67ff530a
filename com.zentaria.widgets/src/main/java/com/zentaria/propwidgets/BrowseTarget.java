package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.PropertyBinding;

/**
 * Where a browse dialog puts the chosen value: one cell of a property table row.
 */
public interface BrowseTarget {
  void clear();

  void setValue(String value);

  String getValue();

  PropertyBinding getProperty();

  int getRow();
}
