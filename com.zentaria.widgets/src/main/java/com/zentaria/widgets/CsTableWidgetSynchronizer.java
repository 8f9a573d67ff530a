/*
 * Keeps editor widgets, one per table column, in step with the selected table row. As a table
 * listener it tracks the selected row and column from selection events and fills each registered
 * widget from the cells of that row. When the row changes, it also passes each cell's color and
 * error text from the decoration data. Widgets write back through writeToTable or
 * writeToTableQuietly, which target the selected row and the column the widget was registered
 * under. The state is reset when the selection is not a single item or the table becomes empty.
 */
package com.zentaria.widgets;

import com.zentaria.widgets.events.CsTableChangeEvent;
import com.zentaria.widgets.events.CsTableRowMovedEvent;
import com.zentaria.widgets.events.CsTableSelectionEvent;
import com.zentaria.widgets.events.CsWidgetEvent;
import com.zentaria.widgets.events.ICsTableListener;

import java.util.HashMap;
import java.util.Map;

public class CsTableWidgetSynchronizer
        implements ICsTableListener
{
    private CsTable table;
    /**
     * Column index to widget; registering another widget for the same column replaces the first.
     */
    private HashMap<Integer, CsTableSynchronizedWidget> widgets = new HashMap<>();
    
    /**
     * -1 when no row is selected; writes are ignored then.
     */
    private int selectedRow = -1;
    /**
     * -1 when a whole row is selected rather than a cell.
     */
    private int selectedColumn = -1;
    private CsTableDecorationData decorationData;
    
    public CsTableWidgetSynchronizer(CsTable table,
                                     CsTableDecorationData decorationData)
    {
        this.table = table;
        this.decorationData = decorationData;
        table.addTableListener(this);
    }
    
    public void registerWidget(int column,
                               CsTableSynchronizedWidget widget)
    {
        widgets.put(column, widget);
    }
    
    public void resetAll()
    {
        selectedRow = -1;
        selectedColumn = -1;
        for( CsTableSynchronizedWidget sWidget : widgets.values() )
        {
            sWidget.reset();
        }
    }
    
    public void writeToTableQuietly(CsTableSynchronizedWidget source,
                                    String value)
    {
        writeToCell(source, value, false);
    }
    
    public void writeToTable(CsTableSynchronizedWidget source,
                             String value)
    {
        writeToCell(source, value, true);
    }
    
    private void writeToCell(CsTableSynchronizedWidget source,
                             String value,
                             boolean generateEvents)
    {
        int sourceColumn = -1;
        // Reverse lookup by identity. A widget registered under several columns gets whichever
        // matching column the HashMap iteration reaches last, and an unregistered widget leaves -1
        // and writes nothing.
        for( Map.Entry<Integer, CsTableSynchronizedWidget> entry : widgets.entrySet() )
        {
            if( entry.getValue() == source )
            {
                sourceColumn = entry.getKey();
            }
        }
        
        if( sourceColumn >= 0 && selectedRow >= 0 )
        {
            // The quiet variant brackets the write in suspendEvents and resumeEvents on the table.
            if( !generateEvents )
            {
                table.suspendEvents();
            }
            
            table.setCellValue(value, selectedRow, sourceColumn);
            
            if( !generateEvents )
            {
                table.resumeEvents();
            }
        }
    }
    
    public void selectPrevious()
    {
        // Select previous row at the currently selected column
        if( selectedRow > 0 )
        {
            selectedRow--;
            if( selectedColumn == -1 )
            {
                // selectedRow is updated before the table call; a row selection stays a row and a
                // cell stays a cell in the same column.
                table.selectRows(new int[]{selectedRow}, selectedRow);
            }
            else
            {
                table.selectCell(selectedRow, selectedColumn);
            }
        }
        
    }
    
    public void selectNext()
    {
        // Select next row at the currently selected column
        if( selectedRow < table.getRowCount() - 1 )
        {
            selectedRow++;
            if( selectedColumn == -1 )
            {
                table.selectRows(new int[]{selectedRow}, selectedRow);
            }
            else
            {
                table.selectCell(selectedRow, selectedColumn);
            }
        }
    }
    
    /*
     * Table listener implementation
     */
    
    @Override
    public void cellValueChanged(CsTableChangeEvent e)
    {
        // Refreshes values when the changed cell is in the selected row and either a whole row is
        // selected or the cell is in the selected column; decorations are not updated here.
        if( selectedRow == e.getCell().row &&
                (selectedColumn == -1 || selectedColumn == e.getCell().column) )
        {
            refreshRow(selectedRow, false);
        }
    }
    
    @Override
    public void tableDataSet(CsWidgetEvent e)
    {
    }
    
    @Override
    public void cleared(CsWidgetEvent e)
    {
    }
    
    @Override
    public void rowRemoved(CsWidgetEvent e)
    {
        // Widgets are reset only when the last row is gone; other removals keep the stored row.
        if( table.getRowCount() == 0 )
        {
            resetAll();
        }
    }
    
    @Override
    public void rowMoved(CsTableRowMovedEvent e)
    {
    }
    
    @Override
    public void selectionChanged(CsTableSelectionEvent e)
    {
        int oldRow = selectedRow;
        CsTableSelection selection = e.getOtherSelection();
        
        // A multi-row or empty selection clears all widgets.
        if( !selection.isSingleItem() )
        {
            resetAll();
        }
        else
        {
            selectedRow = selection.getFirstRow();
            selectedColumn = selection.isSingleCell()
                             ? selection.getSingleColumn()
                             : -1;
            
            // Decorations are reapplied only when the row changes; a new column in the same row
            // only reloads values.
            refreshRow(selectedRow, selectedRow != oldRow);
        }
    }
    
    private void refreshRow(int row,
                            boolean updateDecorators)
    {
        for( Map.Entry<Integer, CsTableSynchronizedWidget> entry : widgets.entrySet() )
        {
            int column = entry.getKey();
            // Each registered column is read from the given row, so every key must be a valid
            // table column.
            String value = table.getCellValue(row, column);
            entry.getValue().applyValue(value);
            
            if( updateDecorators )
            {
                entry.getValue().applyProperty(decorationData.getCellColor(row, column),
                                               decorationData.getCellError(row, column));
            }
        }
    }
    
    public void refresh()
    {
        // Guards against a stored row that no longer exists after rows were removed.
        if( selectedRow >= 0 && selectedRow < table.getRowCount() )
        {
            refreshRow(selectedRow, false);
        }
    }
    
    @Override
    public void editorCanceled()
    {
        if( selectedRow >= 0 )
        {
            // With a row selection selectedColumn is -1, so no widget is found unless one was
            // registered under -1.
            CsTableSynchronizedWidget widget = widgets.get(selectedColumn);
            if( widget != null )
            {
                widget.applyValue(table.getCellValue(selectedRow, selectedColumn));
            }
        }
    }
    
    @Override
    public void editorSaved()
    {
        if( selectedRow >= 0 )
        {
            CsTableSynchronizedWidget widget = widgets.get(selectedColumn);
            if( widget != null )
            {
                widget.applyValue(table.getCellValue(selectedRow, selectedColumn));
            }
        }
    }
    
    @Override
    public void columnHeaderClicked(int columnIndex)
    {
    }
    
    public void refreshCell(int row,
                            int column)
    {
        // Only the selected row has widgets showing it, so changes to other rows are ignored.
        if( row != selectedRow )
        {
            return;
        }
        
        CsTableSynchronizedWidget widget = widgets.get(column);
        if( widget != null )
        {
            widget.applyProperty(decorationData.getCellColor(row, column),
                                 decorationData.getCellError(row, column));
        }
    }
}
