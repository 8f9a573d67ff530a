/*
 * Base for objects that each own one SWT table column and read, write and style that column's cell
 * in a given row. The constructor appends the column, records its index, forwards header clicks
 * with that index to the table's handler, and then calls configureColumn.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.CsDisplayTable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

abstract class TableColumnHandler
{
    protected final SWTDisplayTable table;
    protected final Table swtTable;
    protected final int columnIndex;
    protected final TableColumn tableColumn;
    
    TableColumnHandler(SWTDisplayTable table, String headerText) {
        this.table = table;
        swtTable = table.getTable();
        tableColumn = new TableColumn(swtTable,SWT.NULL);
        // Taken right after creation, so it is the column's position at that moment; the cell
        // methods use it to address this column in each row.
        columnIndex = swtTable.indexOf(tableColumn);
        tableColumn.setText(headerText);
        tableColumn.addListener(SWT.Selection,new Listener(){
            @Override
            public void handleEvent(Event event) {
                table.handler.columnHeaderClicked(columnIndex);
            }
        });
        // Runs inside the base constructor, before subclass field initializers run, so overrides
        // must not rely on their own fields.
        configureColumn(headerText, tableColumn);
    }

    abstract void configureColumn(String headerText, TableColumn column);

    abstract void onItemCreated(final TableItem item);
    
    abstract void resizeColumn(int w);
    abstract void setItemValue(String value, TableItem item);
    
    abstract String getItemValue(TableItem item);
    abstract CsDisplayTable.ColumnTypes getColumnType();
    abstract void setItemFontSize(int newSize, TableItem item);

}
