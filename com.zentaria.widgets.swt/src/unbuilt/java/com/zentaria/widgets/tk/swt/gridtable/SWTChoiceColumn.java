package com.zentaria.widgets.tk.swt.gridtable;

import com.zentaria.widgets.tk.swt.SWTGridTable;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.nebula.widgets.grid.GridItem;
import org.eclipse.swt.widgets.Event;

/**
 * A choice column. This column can be used to
 * present a fixed set of choices inside the cells. When the column is set to
 * editable cells in this column will display a combobox editor for the cell.
 * The valid choices are defined by an String array of values. For each choice
 * the combobox will display the corresponding element of the array.
 * <p>
 * The values set on the cells of this column have to be <code>Integer</code>
 * values. These are interpreted as index values of the chosen element.</p>
 */
public class SWTChoiceColumn extends SWTTableColumn {
    
    private ArrayList<String> choices;

    /**
     * Creates a new choice column with the specified title and
     * width. A list of possible values has to be set.
     * <p>
     * The values set on the cells of this column have to be <code>Integer</code>
     * values. These are interpreted as index values of the chosen element.</p>
     *
     * @param table <code>SWTGridTable</code> in which the column will be
     *             created
     * @param title String  Title for the column header
     * @param width int     Width of the column
     * @param editable boolean  Initial editability
     * @param choices String[]  Array of valid choices
     */
    public SWTChoiceColumn(SWTGridTable table, String title, int width, 
        boolean editable, String[] choices) {
        super(table, 1, title, width, editable);
        
        // A null or empty list is refused, so index 0, the default value, always names a valid
        // choice.
        if (choices == null) {
            throw new IllegalArgumentException("The valid choices for the column cannot be null.");
        }

        if (choices.length == 0) {
            throw new IllegalArgumentException("There must be at least one valid choice.");
        }

        // The array is copied into a list, so later changes to the caller's array do not alter the
        // choices.
        this.choices = new ArrayList<String>(choices.length);
        for(int i=0; i<choices.length; i++) {
            this.choices.add(choices[i]);
        }
    }

    @Override
    protected GridColumn createGridColumn() {
        return new GridColumn(this.table.getGrid(), SWT.LEFT);
    }

    /**
     * Returns a String array of valid choices for this column.
     */
    public String[] getChoices() {
        // A fresh array is returned each time, so callers cannot modify the stored choices through
        // it.
        return this.choices.toArray(new String[this.choices.size()]);
    }

    /**
     * Returns the default value for this column. The default value is 
     * <code>new Integer(0)</code>. This is the index of the first list element.
     */
    @Override
    public Object getDefaultValue() {
        return new Integer(0);
    }

    /**
     * Returns the value of the specified cell.
     * 
     * @param row Row number of the cell
     */
    @Override
    public Object getValue(int row) {
        String value = this.table.getGrid().c(row).l(this.columnIndex);
        // The cell text is mapped back to its index; text not in the list gives -1, and with
        // duplicate choices the first match wins.
        return new Integer(this.choices.indexOf(value));
    }

    /**
     * Sets the value of the specified cell.
     * 
     * @param value Value of the cell
     * @param row Row number of the cell
     */
    @Override
    protected void applyValue(Object value, int row) {
        if (!(value instanceof Integer)) {
            throw new IllegalArgumentException("Value of column type SWTChoiceColumn must be <code>Integer</code>.");
        }
        
        int index = ((Integer)value).intValue();
        // For three choices only 0, 1 and 2 are accepted; anything else throws before the grid is
        // touched.
        if (index < 0 || index >= this.choices.size()) {
            throw new IllegalArgumentException("SWTChoiceColumn index '"+index+
                "' out of range.");
        }
        
        this.table.getGrid().c(row).a(this.columnIndex, this.choices.get(index));
    }

    @Override
    protected SWTTableEditor createEditor(GridItem item) {
        return new SWTChoiceEditor(this.table, this, item);
    }

    /**
     * Handles a keyboard events for the table. Since a <code>SWTChoiceColumn</code> 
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
                        // The key that opened the editor is reposted to the editor control so the
                        // first typed character reaches it.
                        ev.widget = this.table.editor.control;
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
        // Modifier, navigation, lock and function keys return false so they keep their normal
        // table behaviour instead of opening the editor.
        switch (ev.keyCode) {
            case SWT.SHIFT :
            case SWT.CONTROL :
            case SWT.ALT :
            case SWT.CAPS_LOCK :
            case SWT.NUM_LOCK :
            case SWT.SCROLL_LOCK :
            case SWT.INSERT :
            case SWT.PAUSE :
            case SWT.TAB :
            case SWT.DEL :
            case SWT.PRINT_SCREEN :
            case SWT.ARROW_UP :
            case SWT.ARROW_DOWN :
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
                return false;
            default : return true;
        }
    }
}
