/*
 * Extends a property binding with a path, widget registration through addWidget and removeWidget,
 * and table file, import and browse operations; PropertyWrapper throws
 * UnsupportedOperationException for those four.
 */
package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.PropertyBinding;

public interface IPropertyWrapper extends PropertyBinding {
  void addWidget(IWidgetListener widget);

  void removeWidget(IWidgetListener widget);

  String getPath();

  void browse(BrowseTarget target);

  void importTable(String source, boolean merge, TableImportTarget target, int row);

  void writeTable(String fileName, String[][] values, String[] options);

  String[][] readTable(String fileName, int size, char[] separators, String[] options);
}
