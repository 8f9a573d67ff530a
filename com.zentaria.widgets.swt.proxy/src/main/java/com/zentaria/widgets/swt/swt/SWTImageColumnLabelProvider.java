/*
 * Owner-draws an image column in an SWT table. It suppresses the default foreground, finds each
 * cell's image through the row's position in the table model, and draws the image centred in the
 * cell with a small minimum inset.
 */
package com.zentaria.widgets.swt.swt;

import com.zentaria.widgets.tk.swt.swttable.SWTImageColumn;
import com.zentaria.widgets.tk.swt.swttable.SWTTable;
import com.zentaria.widgets.tk.swt.swttable.SWTTableModel;

import org.eclipse.jface.viewers.OwnerDrawLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableItem;

public class SWTImageColumnLabelProvider extends OwnerDrawLabelProvider {

    private SWTTable table;

    private SWTImageColumn column;

    public SWTImageColumnLabelProvider(SWTImageColumn column,
            SWTTable table) {
        this.table = table;
        this.column = column;
    }

    @Override
    protected void erase(Event event, Object element) {
        super.erase(event, element);
        /*
         * clear the foreground bit so the default foreground is not drawn.
         */
        event.detail = event.detail & ~SWT.FOREGROUND;
    }

    @Override
    protected void measure(Event event, Object element) {
    }

    @Override
    protected void paint(Event event, Object element) {
        SWTTableModel.SWTTableRowModel rowModel = (SWTTableModel.SWTTableRowModel) element;
        // current index of the column, which may have been moved
        int colIndex = column.getColumnIndex();
        // The row's index in the model list, not its visual position, selects the image from the
        // column.
        int modelRow = table.getModel().getRows()
                .indexOf(rowModel);

        Image imageToDraw = column.getImage(modelRow);
        if (imageToDraw == null) {
            return;
        }

        TableItem tableRow = (TableItem) event.item;

        Rectangle columnBounds = tableRow.getBounds(colIndex);

        final int ASSUMED_GAP = 2;

        Rectangle imgBounds = imageToDraw.getBounds();
        // For example, a 50-wide column and a 16-wide image give deltaX 17; if the image is wider
        // than the column, deltaX is negative and the 2-pixel gap is used instead.
        int deltaX = Math.round((columnBounds.width - imgBounds.width) / 2f);

        int imgXPos = event.x + Math.max(ASSUMED_GAP, deltaX);
        // The vertical centring uses the event's height rather than the column bounds.
        int imgYPos = event.y
                + Math.max((event.height - imgBounds.height) / 2, ASSUMED_GAP);

        event.gc.drawImage(imageToDraw, imgXPos, imgYPos);

    }

}
