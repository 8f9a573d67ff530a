package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.PropertyBinding;

/**
 * A property binding with widget registration, a path, and desktop-only table operations.
 */
public interface IPropertyWrapper extends PropertyBinding {
  void addWidget(IWidgetListener widget);

  void removeWidget(IWidgetListener widget);

  String getPath();

  void applyDesktopAction(PropSelector action);

  void addDesktopControl(String actionTag, boolean reset, ITableWidget table, int actionNr);

  void addDesktopTable(String name, String[][] values, String[] headers);

  String[][] computeDesktopTable(String name, int actionNr, char[] separators, String[] columns);
}
