/*
 * Base class for an in-cell editor control placed over one table cell by an SWT TableEditor. open
 * records the item, row and column, asks the subclass for the control through createControl and
 * focuses it; commit writes getValue back through the table, and dispose2 destroys the control and
 * marks the editor unusable. A single listener forwards events from the control to onEvent.
 */
package com.zentaria.widgets.tk.swt.swttable;

import com.zentaria.widgets.CsTableSelection;

import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

public abstract class SWTTableEditor {
	protected SWTTable table; 
	protected Control control;
	private TableEditor tableEditor;
	protected TableItem item;
	protected int row;
	protected SWTTableColumn column;
	protected int columnIndex;
	private boolean disposed = false;
    private Listener listener = new Listener() {
        public void handleEvent(Event event) {
            SWTTableEditor.this.onEvent(event);
        }
    };
	
	SWTTableEditor(SWTTable table) {
		this.table = table;
		tableEditor = new TableEditor(table.getTable());
		// Both grab flags make the editor control fill the whole cell.
		tableEditor.grabHorizontal = true;
		tableEditor.grabVertical = true;
	}

    final void open(SWTTableColumn column, TableItem item) {
        checkNotDisposed();
        this.item = item;
        this.column = column;
        this.row = table.getTable().indexOf(item);
        // Row and column index are read from the widget at open time, and getSelection reports
        // these captured values.
        this.columnIndex = table.getTable().indexOf(column.column);
		control = createControl(listener);
		// A subclass may return null, in which case nothing is placed over the cell.
		if(control != null) {
			tableEditor.setEditor(control, item, columnIndex);
			control.setFocus();
		} 
	}
	
	protected abstract Control createControl(Listener listener);
	
	protected void removeListeners(Listener listener) {
	}
	
	protected void onEvent(Event event) {}
	
	/** Handles the triggering event after the editor has been opened and filled. */
	protected void onPostEvent(Event event) {}
	
	protected void checkNotDisposed() {
		if(disposed) {
			throw new IllegalStateException("This editor is disposed.");
		}
	}
	
	public TableItem getItem() {
		return item;
	}
	
	public CsTableSelection getSelection() {
		return new CsTableSelection(row, columnIndex);
	}
	
	public void setForeground(Color foreground) {
		checkNotDisposed();
		if(control != null) {
			control.setForeground(foreground);
		}
	}
	
	public void setToolTip(String toolTip) {
		checkNotDisposed();
		if(control != null) {
			control.setToolTipText(toolTip);
		}
	}
	
	public SWTTableColumn getColumn() {
		return column;
	}
	
	public abstract Object getValue();
	public abstract void setValue(Object value);
	
	public void insertText(String text) {
	}
	
	/** Save editor contents back to the table. */
	public final void commit() {
		checkNotDisposed();
		// The row is looked up again from the item at commit time, not taken from the stored row.
		table.setValueAt(getValue(), table.getTable().indexOf(item), column.getColumnIndex());
	}
	
	public final void dispose2() {
		// A second dispose, or any checked call afterwards, throws IllegalStateException.
		checkNotDisposed();
		removeListeners(listener);
		if (tableEditor.getEditor() != null) {
		    tableEditor.getEditor().dispose();
		}
		tableEditor.dispose();
		tableEditor = null;
		disposed = true;
	}

}
