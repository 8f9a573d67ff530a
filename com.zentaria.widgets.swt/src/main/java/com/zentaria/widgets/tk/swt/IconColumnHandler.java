/*
 * Shows one icon per table row in a centered column that cannot be resized, and keeps a map from
 * each row to its icon so the value can be read back as the icon's name. setItemValue destroys the
 * row's previous image, then sets a new image from the table's resource manager. A dispose
 * listener added in onItemCreated removes the row's map entry and destroys its image when the row
 * goes away. A null value stores a null entry and shows the "null.png" icon instead.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.CsDisplayTable;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.tk.swt.internal.SWTResourceManager;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

class IconColumnHandler extends TableColumnHandler
{
    /**
     * Holds the icon last set for each row; a null entry and a missing entry both read back as the
     * empty string.
     */
    private Map<TableItem,CsIcon> itemIcons = new HashMap<TableItem,CsIcon>();

    private boolean packed;
    
    IconColumnHandler(SWTDisplayTable table, String headerText) {
        super(table, headerText);
    }

    @Override
    void configureColumn(String headerText, TableColumn column) {
        column.setAlignment(SWT.CENTER);
        column.setResizable(false);
        // Starting width only: the first setItemValue packs the column to its icon, and
        // resizeColumn ignores any later width request.
        column.setWidth(20);
    }

    @Override
    void onItemCreated(final TableItem item) {
        item.addDisposeListener(new DisposeListener() {
                @Override
                public void widgetDisposed(DisposeEvent e) {
                    itemIcons.remove(e.widget);
                    // The image is read here so it can be handed back to the resource manager; the
                    // null check on the manager skips that step when the table has no manager.
                    Image image = item.getImage(columnIndex);
                    SWTResourceManager rmanager = table.getResourceManager();
                    if (image != null && rmanager != null) {
                        rmanager.destroyImage(image);
                    }
                }
            });
    }
    
    @Override
    void resizeColumn(int w) {
        // do nothing, column has fixed size.
    }

    @Override
    void setItemFontSize(int newSize, TableItem item) {
       // do nothing.
    }

    @Override
    void setItemValue(String value, TableItem item) {
        if (value == null) {
            itemIcons.put(item, null);
            Image oImage = item.getImage(columnIndex);
            if (oImage != null) {
                table.getResourceManager().destroyImage(oImage);
            }
            CsIcon csIcon = new CsIcon("null.png");  //$NON-NLS-1$
            Image image = table.getResourceManager().getIconImage(csIcon);
            item.setImage(columnIndex, image);            
        } else {
            final CsIcon csIcon = new CsIcon(value);
            itemIcons.put(item, csIcon);
            Image oImage = item.getImage(columnIndex);
            if (oImage != null) {
                table.getResourceManager().destroyImage(oImage);
            }
            Image image = table.getResourceManager().getIconImage(csIcon);
            item.setImage(columnIndex, image);
        }
        if (!packed) {
            tableColumn.pack();
        }
        packed = true; // pack the column only once, when the first value is set
    }

    @Override
    String getItemValue(TableItem item) {
        return itemIcons.get(item) == null ? "" : itemIcons.get(item).getName();
    }

    @Override
    CsDisplayTable.ColumnTypes getColumnType() {
       return CsDisplayTable.ColumnTypes.IMAGE;
    }
}
