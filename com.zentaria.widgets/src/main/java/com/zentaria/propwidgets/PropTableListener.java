/*
 * Callback interface for table cell changes that also lets a widget be attached with a grid cell
 * layout and a label synchronizer.
 */
package com.zentaria.propwidgets;

import com.zentaria.widgets.CsWidget;

/**
 * Receives notifications about changed table cells.
 */
public interface PropTableListener<PS extends GridCellLayout> extends IWidgetNode {

  public void cellChanged(PropWidget component, int rowIndex, int colIndex);

  /**
   * Reports a rectangular block of cells, given by its upper-left and lower-right indexes.
   */
  public void rangeChanged(PropWidget component, int upperLeftRowIndex, int upperLeftColIndex,
                           int lowerRightRowIndex, int lowerRightColIndex);
  public void attachWidget(CsWidget cw, PS uis);
  public void attachListener(TableLabelSynchronizer tls);
}
