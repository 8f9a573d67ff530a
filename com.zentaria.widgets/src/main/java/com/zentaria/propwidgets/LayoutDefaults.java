/*
 * Grid layout defaults: gaps of 5 and 3, plus Integer-keyed row heights and column widths.
 */
package com.zentaria.propwidgets;

import java.util.HashMap;
import java.util.Map;

public class LayoutDefaults extends GridCellLayout {
  public int horizontalGap = 5;
  public int verticalGap = 3;
  public Map<Integer, Integer> rowHeights = new HashMap();
  public Map<Integer, Integer> columnWidths = new HashMap();
}
