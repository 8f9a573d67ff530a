/*
 * Handles a plain text column: values are written and read as the cell text, the width follows
 * resize requests, and a cell's font size can be changed through the table's resource manager.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.util.classes.FontSpec;
import com.zentaria.widgets.CsDisplayTable;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

class TextColumnHandler extends TableColumnHandler
{
    TextColumnHandler(SWTDisplayTable table, String headerText) {
        super(table, headerText);
    }

    @Override
    void configureColumn(String headerText, TableColumn column) {
        int precision = Preferences.getInstance().getIntegerPreference("results.table.precision");
        // With precision 4 the threshold is 7, so a header shorter than 7 characters gets a width
        // of 9*7 = 63 pixels, and a longer header is packed to fit.
        if( headerText.length() < precision + 3 ) {
            column.setWidth(9*(precision + 3));
        }
        else {
            column.pack();
        }
    }

    @Override
    void onItemCreated(TableItem item) {
        // do nothing.
    }
    
    @Override
    void resizeColumn(int w) {
        tableColumn.setWidth(w);
    }

    @Override
    void setItemValue(String value, TableItem item) {
        item.setText(columnIndex, value);
    }

    @Override
    String getItemValue(TableItem item) {
        return item.getText(columnIndex);
    }

    @Override
    CsDisplayTable.ColumnTypes getColumnType() {
       return CsDisplayTable.ColumnTypes.TEXT;
    }
    
    @Override
    void setItemFontSize(int newSize, TableItem item) {
        // Starts from the first FontData of the row's font, keeps its name and height, passes
        // newSize as the third FontSpec argument, and sets the result on this column's cell only.
        FontData fontData = item.getFont().getFontData()[0];               
        Font f = table.getResourceManager().createFont(new FontSpec(fontData.getName(),fontData.getHeight(), newSize));
        item.setFont(columnIndex, f);
    }
}
