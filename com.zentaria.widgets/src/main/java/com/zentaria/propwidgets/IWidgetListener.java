/*
 * Registered via addWidget; it supplies a tag, reset2 and a validity check.
 */
package com.zentaria.propwidgets;

public interface IWidgetListener {
  String getTag();

  void reset2();

  boolean hasValidProperty();
}
