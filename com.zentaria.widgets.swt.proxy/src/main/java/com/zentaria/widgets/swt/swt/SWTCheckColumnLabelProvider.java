/*
 * Owner-draws a boolean table column as a centred check image instead of text. The image is picked
 * from four variants by the cell value and by whether the row is selected while the table has
 * focus. erase suppresses the default foreground drawing, measure keeps the default item size, and
 * paint draws the image at the computed position.
 */
package com.zentaria.widgets.swt.swt;

import com.zentaria.widgets.tk.swt.swttable.SWTCheckColumn;
import com.zentaria.widgets.tk.swt.swttable.SWTTable;
import com.zentaria.widgets.tk.swt.swttable.SWTTableModel.SWTTableRowModel;

import org.eclipse.jface.viewers.OwnerDrawLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableItem;

public class SWTCheckColumnLabelProvider extends OwnerDrawLabelProvider {

  private SWTTable table;
  private SWTCheckColumn checkColumn;

  public SWTCheckColumnLabelProvider(SWTCheckColumn column, SWTTable table) {
    this.table = table;
    checkColumn = column;
  }

 @Override
protected void erase(Event event, Object element) {
    super.erase(event, element);
    // Clearing SWT.FOREGROUND stops the default text from being drawn under the check image, while
    // the background and selection are still erased by the superclass.
    event.detail &= ~SWT.FOREGROUND;
 }

  /**
   * Left empty so row sizes stay as the table computes them.
   */
  @Override
protected void measure(Event event, Object element) {
  }

  @Override
protected void paint(Event event, Object element) {
    SWTTableRowModel row = (SWTTableRowModel) element;
    int index = checkColumn.getColumnIndex();
    // Unboxed below, so every cell in this column must hold a non-null Boolean.
    Boolean value = (Boolean) row.getCell(index).getValue();
    int rowIndex = table.getModel().getRows().indexOf(element);
    // The decorated variants are used only when the row is selected and the table has focus; a
    // selected row in an unfocused table uses the plain images.
    boolean baseSelected = table.getSelection().containsRow(rowIndex) && table.hasFocus();

    Image img = value ? (baseSelected ? checkColumn.checkedDecoratedImage : checkColumn.checkedImage) : (baseSelected ? checkColumn.uncheckedDecoratedImage : checkColumn.uncheckedImage);

    // center the check image horizontally and vertically in the cell
    TableItem item = (TableItem)event.item;
    Rectangle cellRect = item.getBounds(index);
    Rectangle safeRect = img.getBounds();
    int w = safeRect.width;
    // The horizontal offset is at least 2 pixels. For example, a 60-pixel cell and a 16-pixel
    // image give round(44/2.0) = 22.
    int x = event.x + Math.max(2, Math.round((cellRect.width-w)/2.0f));
    int y = event.y + Math.max((event.height - safeRect.height) / 2, 2);
    Image i = img;
    event.gc.drawImage(i,x,y);
  }

}
