package com.zentaria.widgets.tk.swt.gridtable;

import com.zentaria.widgets.tk.swt.SWTGridTable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.nebula.widgets.grid.GridItem;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;

/**
 * Implements an editor for a cell of a text column. The
 * editor displays a Text control for the cell. The value shown in the editor
 * is a <code>String</code>.
 */
public class SWTTextEditor extends SWTTableEditor {
    /**
     * Creates a <code>SWTTextEditor</code>.
     * @param table <code>SWTGridTable</code> for the editor.
     * @param column <code>SWTTableColumn</code> of the editors cell.
     * @param item <code>GridItem</code> of the editors cell.
     */
    public SWTTextEditor(SWTGridTable table, SWTTextColumn column, GridItem item) {
		super(table, column, item);

        ((Text)this.control).selectAll();
    }

    /**
     * Creates a text control.
     */
    @Override
    protected Control createControl()  {
    	return new Text(this.table.getGrid(), SWT.SINGLE | SWT.BORDER);
    }

    /**
     * Returns the value shown in the editor.
     */
    @Override
    public Object readValue() {
        return ((Text)control).getText();
    }

    /**
     * Sets the value shown in the editor.
     * @param value Value to display
     */
    @Override
    public void writeValue(Object value) {
        if (!(value instanceof String)) {
            throw new IllegalArgumentException("SWTTextEditor can only hold values of type String.");
        }
        
        ((Text)control).setText((String)value);
    }

    /**
     * Handles events from the table.
     */
    @Override
    public void handleEvent(Event ev) {
        // The switch is on detail, not type, so any event whose detail matches an arrow traversal
        // is checked here.
        switch (ev.detail) {
            case SWT.TRAVERSE_ARROW_PREVIOUS :
                // Up and down arrows are forwarded to the table so they move between rows, while
                // left and right stay in the text.
                if (ev.keyCode == SWT.ARROW_UP) {
                    this.table.handleEvent2(ev);
                }
                
                break;
            case SWT.TRAVERSE_ARROW_NEXT :
                if (ev.keyCode == SWT.ARROW_DOWN) {
                    this.table.handleEvent2(ev);
                }
                
                break;
            default :
        }

        // The base handler still runs afterwards for disposal, focus loss and other traversal.
        super.handleEvent(ev);
    }
    
    /**
     * Inserts the specified text at the current caret position.
     * 
     * @param text Text to insert
     */
    @Override
    public void insertText(String text) {
        this.checkNotDisposed();
        ((Text)this.control).insert(text);
    }
}
