package com.zentaria.widgets.tk.swt.swttable;

import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsTableSelection;
import com.zentaria.widgets.tk.swt.WidgetProxy;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Implementation of CsTableColumn for image columns.
 * This is implemented as a non editable column whose cells hold
 * the names of the icons to show.
 */
public class SWTImageColumn extends SWTTableColumn
{
    /**
     * Column type passed to SWTTableColumn; check columns use 2, choice columns 1.
     */
    public final static int imageType = 3;

    public SWTImageColumn(SWTTable table, String headerId)
    {
        // Image columns are never editable.
        super(table, imageType, headerId, false);
    }

    @Override
    protected TableColumn createColumn()
    {
        // The extra 5 is combined into the style bits along with SWT.CENTER.
        return new TableColumn(table.getTable(), SWT.CENTER | 5);
    }
	
    @Override
    protected CellLabelProvider createLabelProvider()
    {
        return WidgetProxy.getWidgetProxy().createImageColumnLabelProvider(this, table);
    }

    public Image getImage(int modelRow)
    {
        // A negative row, e.g. -1 from indexOf when the item's data is not in the model, gives no
        // image.
        if (modelRow < 0)
        {
            return null;
        }
        // get resource id
        String id = (String)table.getModel().getCellValue(modelRow, columnIndex);
        // get image from id
        if (null != id)
        {
            CsIcon icon = new CsIcon(id);
            return table.getImageProvider().getImage(icon);
        }
        return null;
    }

    @Override
    protected Point computeCellSize(GC gc, TableItem item)
    {
        Point size = new Point(0,0);
        // Get image from model
        Object rowData = item.getData();
        // Maps the item to its model row by its data object; this is a linear search over the
        // rows.
        int modelRow = table.getModel().getRows().indexOf(rowData);
        Image clImage = getImage(modelRow);
        if (null == clImage)
        {
            // Cells without an image report size 0 by 0.
            return size;
        }
        // cell size is the image bounds
        size.x = 3 + clImage.getBounds().width + 3; // hardcode may cause problems 
        // 3 px margins on every side; a 16 px image gives 22 in both directions.
        size.y = 3 + clImage.getBounds().height + 3;
        // Rows are never shorter than 20 px.
        size.y = Math.max(size.y, 20); //TODO: improve hardcoded value
        return size;
    }

    @Override
    protected void paintSelection(Event e)
    {
        super.paintSelection(e);
        // Clearing FOREGROUND after the selection background is painted keeps the selected cell's
        // image drawn by the column rather than by the native table.
        e.detail &= ~SWT.FOREGROUND;
    }
	
    @Override
    public Object getDefaultValue() 
    {
        return null;
    }

    @Override
    public boolean isEditTrigger(Event e, CsTableSelection sel) 
    {
        // Image cells never start an editor.
        return false;
    }
}
