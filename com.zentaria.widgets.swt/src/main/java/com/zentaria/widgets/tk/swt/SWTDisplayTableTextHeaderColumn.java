package com.zentaria.widgets.tk.swt;

import com.zentaria.util.methods.CsColor;
import com.zentaria.widgets.CsDisplayTable;

import org.eclipse.swt.widgets.TableItem;

/**
 * Used only with SWTDisplayTable.
 * 
 * Adds extra style property to TextColumnHandler, that creates a "table in a table" effect: when row values are set, the
 * color of the column's cells is changed.
 * 
 */
public class SWTDisplayTableTextHeaderColumn extends TextColumnHandler {

  /**
   * The index of this column, used to colour the cell when a row value is written.
   */
  private final int columnIndex2;
  private static final CsColor headerBackground = new CsColor(240, 240, 240);

  /**
   * Constructor.
   * 
   * @param table
   *          the owning table
   * @param title
   *          the column title
   * @param columnIndex
   *          the zero-based index of the column
   */
  SWTDisplayTableTextHeaderColumn(SWTDisplayTable table, String title, int columnIndex) {
    super(table, title);
    this.columnIndex2 = columnIndex;
  }

  @Override
  CsDisplayTable.ColumnTypes getColumnType() {
    return CsDisplayTable.ColumnTypes.TEXT_HEADER;
  }

  @Override
  void setItemValue(String value, TableItem item) {
    super.setItemValue(value, item);
    // The background is set again on every value write, and its colour comes from the table's
    // resource manager.
    item.setBackground(columnIndex2, table.getResourceManager().createColor(headerBackground));
  }
}
