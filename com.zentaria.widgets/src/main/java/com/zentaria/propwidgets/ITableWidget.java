/*
 * Table widget contract: bound property, labels, enabled flags, cell values set with a refresh
 * flag and row, row count, header and visibility.
 */
package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.PropertyBinding;

public interface ITableWidget {
  PropertyBinding getProperty();

  String[] getLabels();

  boolean[] getEnabledFlags();

  String[][] getTableValues();

  void setTableValues(String[][] values, boolean refresh, int row);

  int getRowCount();

  boolean isVisible();

  boolean hasHeader();

  void setVisible(boolean visible);
}
