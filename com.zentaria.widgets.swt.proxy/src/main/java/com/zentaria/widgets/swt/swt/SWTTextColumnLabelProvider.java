package com.zentaria.widgets.swt.swt;

import com.zentaria.widgets.tk.swt.swttable.SWTTable;
import com.zentaria.widgets.tk.swt.swttable.SWTTableModel.SWTTableCellModel;
import com.zentaria.widgets.tk.swt.swttable.SWTTableModel.SWTTableRowModel;

import org.eclipse.jface.viewers.OwnerDrawLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;

/**
 * Draws the text of a table cell, vertically centred, for text columns and the columns built on
 * them.
 */
public class SWTTextColumnLabelProvider extends OwnerDrawLabelProvider {

  protected SWTTable table;

  public SWTTextColumnLabelProvider(SWTTable table) {
    this.table = table;
  }

  /**
   * The text shown for a cell; subclasses show other texts, such as the label of a choice.
   */
  protected String getCellText(SWTTableCellModel cell) {
    Object value = cell.getValue();
    return value != null ? value.toString() : "";
  }

  /**
   * Clearing FOREGROUND stops the default text drawing, so only the text drawn in paint appears.
   */
  @Override
  protected void erase(Event event, Object element) {
    super.erase(event, element);
    event.detail &= ~SWT.FOREGROUND;
  }

  /**
   * Left empty; the default row size is kept.
   */
  @Override
  protected void measure(Event event, Object element) {
  }

  @Override
  protected void paint(Event event, Object element) {
    SWTTableRowModel row = (SWTTableRowModel) element;
    String text = getCellText(row.getCell(event.index));
    Point extent = event.gc.textExtent(text);
    int y = event.y + Math.max((event.height - extent.y) / 2, 0);
    event.gc.drawText(text, event.x + 2, y, true);
  }
}
