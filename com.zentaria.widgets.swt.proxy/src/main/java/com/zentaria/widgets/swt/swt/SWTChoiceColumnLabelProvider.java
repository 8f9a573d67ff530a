/*
 * Draws a choice column as the superclass's text with its label taken from the column's choice
 * label. It then adds a small downward triangle near the cell's right edge, pushed further right
 * when the text would otherwise overlap it.
 */
package com.zentaria.widgets.swt.swt;

import com.zentaria.widgets.tk.swt.swttable.SWTChoiceColumn;
import com.zentaria.widgets.tk.swt.swttable.SWTTable;
import com.zentaria.widgets.tk.swt.swttable.SWTTableModel.SWTTableCellModel;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableItem;

public class SWTChoiceColumnLabelProvider extends SWTTextColumnLabelProvider {
  private SWTChoiceColumn choiceColumn;

  public SWTChoiceColumnLabelProvider(SWTChoiceColumn column, SWTTable table) {
    super(table);
    choiceColumn = column;
  }

  @Override
  protected String getCellText(SWTTableCellModel cell) {
    return choiceColumn.getChoiceLabel(cell);
  }

  @Override
  protected void paint(Event event, Object element) {
    super.paint(event, element);

    final int s = 8;
    // The padding is the arrow width s plus 3. With the extra 2 in arrowLeft, the arrow starts 13
    // pixels before the cell's right edge.
    final int padding = 1 + s + 2;
    final int h = 4;

    // draw a small down-pointing arrow at the right end of the cell, after the text
    TableItem item = (TableItem) event.item;
    int columnIndex = event.index;
    String category = item.getText(choiceColumn.getColumnIndex());

    Rectangle itemBounds = item.getBounds(columnIndex);

    Point extent = event.gc.textExtent(category);
    // The arrow takes the later of two positions: 13 pixels before the right edge, or 2 pixels
    // past the text. For example, with event.x 100, a cell width of 120 and text 30 pixels wide,
    // it starts at max(207, 132) = 207; text 110 pixels wide pushes it to 212.
    int arrowLeft = Math.max(event.x + itemBounds.width - padding - 2, event.x + extent.x + 2);
    // h is the arrow's height (s/2), used to centre it vertically with at least 2 pixels from the
    // top.
    int arrowTop = event.y + Math.max((event.height - h) / 2, 2);
    // The triangle is filled in the table's foreground colour so it matches the text.
    Color bg = table.getTable().getForeground();
    event.gc.setBackground(bg);

    event.gc.fillPolygon(new int[] { arrowLeft, arrowTop, arrowLeft + s, arrowTop,
      arrowLeft + s / 2, arrowTop + s / 2 });
  }

}
