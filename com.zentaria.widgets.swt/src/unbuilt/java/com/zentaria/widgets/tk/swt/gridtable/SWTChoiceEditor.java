package com.zentaria.widgets.tk.swt.gridtable;

import com.zentaria.widgets.tk.swt.SWTGridTable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.nebula.widgets.grid.GridItem;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

/**
 * Implements an editor for a cell of a choice column. The
 * editor displays a Combo control for the cell. The values set on cells and
 * retrieved from the editor are <code>Integer</code> values defining the index
 * of the selected element of the combo box.
 */
public class SWTChoiceEditor extends SWTTableEditor implements SelectionListener {

    /**
     * Creates a <code>SWTChoiceEditor</code>.
     *
     * @param table <code>SWTGridTable</code> for the editor
     * @param column <code>SWTTableColumn</code> of the editors cell
     * @param item <code>GridItem</code> of the editors cell
     */
    public SWTChoiceEditor(SWTGridTable table, SWTChoiceColumn column, GridItem item) {
        super(table, column, item);
    }

    /**
     * Creates a combo control.
     */
    @Override
    public Control createControl() {
        // READ_ONLY limits the combo to the listed choices, so the selection index always matches
        // a column choice.
        Combo combo = new Combo(this.table.getGrid(), SWT.DROP_DOWN | SWT.READ_ONLY);
        combo.setItems(((SWTChoiceColumn)this.column).getChoices());
        combo.addSelectionListener(this);
        
        return combo;
    }

    /**
     * Returns the value shown in the editor.
     */
    @Override
    public Object readValue() {
        // getSelectionIndex gives -1 when nothing is selected, and the column would then reject
        // that value in applyValue.
        return new Integer(((Combo)control).getSelectionIndex());
    }

    /**
     * Sets the value shown in the editor.
     * 
     * @param value Value to display
     */
    @Override
    public void writeValue(Object value) {
        if (!(value instanceof Integer)) {
            throw new IllegalArgumentException("SWTComboEditor can only hold values of type Integer.");
        }
        
        int index = ((Integer)value).intValue();
        Combo combo = (Combo)this.control;
        // The bounds come from the combo item count, which matches the column choices copied in
        // createControl.
        if (index < 0 || index >= combo.getItemCount()) {
            throw new IllegalArgumentException("SWTComboEditor index '"+index+
                "' out of range.");
        }            
        
        combo.select(index);        
    }

    /**
     * Handles events from the table and passes unprocessed events to the
     * combobox editor.
     */
    @Override
    public void handleEvent(Event ev) {
        super.handleEvent(ev);

        switch (ev.type) {
            case SWT.Dispose:
                // The selection listener added in createControl is detached when the control is
                // disposed; the base class removes its own listeners.
                ev.widget.removeListener(SWT.Selection, this);
                break;
            default :
        }
    }
    
    public void widgetDefaultSelected(SelectionEvent ev) {        
    }

    public void widgetSelected(SelectionEvent ev) {        
        checkNotDisposed();

        Point cellPos = this.getCellPosition();        
        // The old value is read before setValue overwrites the cell, so the table can compare the
        // two.
        Object oldValue = this.column.getValue(cellPos.y);
        
        // The row is looked up again from the item, so the current position is written to rather
        // than the one cached at construction.
        this.column.setValue(this.getValue(), table.getGrid().c(this.item));
        this.table.setCellValueIfChanged(cellPos.y, cellPos.x, oldValue);
	}
}
