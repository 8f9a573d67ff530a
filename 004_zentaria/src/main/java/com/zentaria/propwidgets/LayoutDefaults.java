package com.zentaria.propwidgets;

import java.util.HashMap;
import java.util.Map;

/**
 * Grid defaults of 5 rows and 3 columns, with size overrides keyed by index.
 */
public class LayoutDefaults extends GridCellLayout {
  public int defaultRows = 5;
  public int defaultColumns = 3;
  public Map<Integer, Integer> rowSizes = new HashMap();
  public Map<Integer, Integer> columnSizes = new HashMap();
}
