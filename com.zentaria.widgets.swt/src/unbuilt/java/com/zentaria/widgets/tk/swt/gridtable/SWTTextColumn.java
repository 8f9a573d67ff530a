package com.zentaria.widgets.tk.swt.gridtable;

import com.zentaria.widgets.tk.swt.SWTGridTable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.nebula.widgets.grid.GridItem;
import org.eclipse.swt.widgets.Event;

/**
 * A text column. The content of the cells in
 * this column will be displayed as text. Can be set editable to allow text
 * editing.
 */
public class SWTTextColumn extends SWTTableColumn {

    /**
     * Creates a new text column in <code>table</code> using
     * the specified parameters.
     *
     * @param table <code>SWTGridTable</code> in which the column will be
     *             created
     * @param title String  Title for the column header
     * @param width int     Width of the column
     * @param editable boolean  Initial editability
     */
    public SWTTextColumn(SWTGridTable table, String title, int width, boolean editable) {
        super(table, 0, title, width, editable);
    }

    @Override
    protected GridColumn createGridColumn() {
    	return new GridColumn(this.table.getGrid(), SWT.LEFT);
    }

    /**
     * Returns the default value for this column. This is an empty String.
     */
    @Override
    public Object getDefaultValue() {
        return ""; // Default value for text column
    }

    /**
     * Returns the value of the specified cell.
     *
     * @param row Row number of the cell
     */
    @Override
    public Object getValue(int row) {
        return this.table.getGrid().c(row).l(this.columnIndex);
    }

    /**
     * Sets the value of the specified cell.
     *
     * @param row Row number of the cell
     * @param value The value or the cell.
     */
    @Override
    protected void applyValue(Object value, int row) {
        // Only String is accepted; null also throws because instanceof is false for null.
        if (value instanceof String) {
            this.table.getGrid().c(row).a(this.columnIndex, (String)value);
        } else {
            throw new IllegalArgumentException("Columns of type SWTTextColumn can only store String values.");
        }
    }

    @Override
    protected SWTTableEditor createEditor(GridItem item) {
    	return new SWTTextEditor(this.table, this, item);
    }
    
    /**
     * Handles a keyboard events for the table. Since a <code>SWTTextColumn</code> 
     * does not use the prebuilt editors of Grid, an event handler for this 
     * class has to be implemented.
     *
     * @param ev The Event object which contains all informations about the event
     *            that has occurred.
     */
    @Override
    public void handleEvent(Event ev) {
        switch (ev.type) {
            case SWT.KeyDown :
                if (this.isEditingKey(ev)) {
                    // The editor opens on the selected item, not on the item the key event came
                    // from.
                    GridItem selectedItem = this.table.getGrid().B();

                    // open editor
                    this.table.openEditor(selectedItem);
                    
                    // send eaten event again
                    if (this.table.editor != null) {
                        ev.widget = this.table.editor.control;
                        // The key that opened the editor is reposted to the new Text control so
                        // the typed character lands in it.
                        ev.display.post(ev);
                    }
                    
                    // eat event
                    ev.type = SWT.None;
                }
                
                break;
            default :
        }

        super.handleEvent(ev);
    }

    /**
     * Returns whether the key pressed is a key that start the editing of the
     * cell or not.
     * 
     * @param ev Pressed key
     */
    private boolean isEditingKey(Event ev) {
        // Modifier keys, Command, navigation, lock and function keys return false; any other key
        // starts editing.
        switch (ev.keyCode) {
            case SWT.SHIFT :
            case SWT.CONTROL :
            case SWT.ALT :
            case SWT.COMMAND :
            case SWT.ARROW_DOWN :
            case SWT.CAPS_LOCK :
            case SWT.NUM_LOCK :
            case SWT.SCROLL_LOCK :
            case SWT.INSERT :
            case SWT.PAUSE :
            case SWT.TAB :
            case SWT.DEL :
            case SWT.ARROW_UP :
            case SWT.ARROW_LEFT :
            case SWT.ARROW_RIGHT :
            case SWT.PAGE_UP :
            case SWT.PAGE_DOWN :
            case SWT.HOME :
            case SWT.END :
            case SWT.F1 :
            case SWT.F2 :
            case SWT.F3 :
            case SWT.F4 :
            case SWT.F5 :
            case SWT.F6 :
            case SWT.F7 :
            case SWT.F8 :
            case SWT.F9 :
            case SWT.F10 :
            case SWT.F11 :
            case SWT.F12 :
            case SWT.PRINT_SCREEN :
                return false;
            default : return true;
        }
    }
}
