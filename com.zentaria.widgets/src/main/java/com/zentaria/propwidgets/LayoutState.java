/*
 * Grid layout state for selected and hovered cells; -1 means none.
 */
package com.zentaria.propwidgets;

public class LayoutState extends GridCellLayout {
  public int selectedRow = -1;
  public int selectedColumn = -1;
  public int hoverRow = -1;
  public int hoverColumn = -1;
}
