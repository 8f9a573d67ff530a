package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.PropertyBinding;

/**
 * A property table as seen by table import and export: its columns, its data, and where imported
 * rows go.
 */
public interface TableImportTarget {
  PropertyBinding getProperty();

  /**
   * Flags, one per exported column, that mark the evaluated columns.
   */
  boolean[] getEvaluatedColumnFlags();

  String[] getColumnTitles();

  String[][] getData();

  void loadData(String[][] data, boolean merge, int startRow);

  int getColumnCount();

  boolean isMergeOnLoad();

  /**
   * With include set, hidden columns are exported and imported too.
   */
  void setIncludeAll(boolean include);

  boolean hasRequiredHiddenColumns();
}
