package com.zentaria.widgets.tk.swt.gridtable;

import com.zentaria.widgets.tk.swt.SWTGridTable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.nebula.widgets.grid.GridItem;
import org.eclipse.swt.widgets.Event;

/**
 * A checkbox column. This column renders a checkbox
 * in each cell and will display <b>true</b> or <b>false</b> values depending on
 * the state of the checkbox.
 */
public class SWTCheckColumn extends SWTTableColumn {

    /**
     * Creates a new checkbox column in <code>table</code> using the specified
     * parameters.
     *
     * @param table <code>SWTGridTable</code> in which the column will be
     *             created
     * @param title String  Title for the column header
     * @param width int     Width of the column
     * @param editable boolean  Initial editability
     */
    public SWTCheckColumn(SWTGridTable table, String title, int width, boolean editable) {
        super(table, 2, title, width, editable);
    }


    @Override
    protected GridColumn createGridColumn() {
        return new GridColumn(table.getGrid(), SWT.CENTER | SWT.CHECK);
    }


    /**
     * Returns the default value for this column. This is <code>false</code> for a
     * <code>SWTCheckColumn</code>.
     */
    @Override
    public Object getDefaultValue() {
        return Boolean.FALSE;
    }

    /**
     * Returns the value for specified cell.
     *
     * @param row Row number of the cell
     * @return The value of the cell.
     */
    @Override
    public Object getValue(int row) {
        // The checked state is read from the grid on every call, so the value always mirrors what
        // is drawn.
        return new Boolean(this.table.getGrid().c(row).e(this.columnIndex));
    }

    /**
     * Sets the value for specified cell.
     *
     * @param row Row number of the cell
     * @param value The value or the cell.
     */
    @Override
    protected void applyValue(Object value, int row) {
        // Only Boolean is accepted; null also fails here because instanceof is false for null.
        if (value instanceof Boolean) {
            this.table.getGrid().c(row).a(this.columnIndex, ((Boolean)value).booleanValue());
        } else {
            throw new IllegalArgumentException("Value of column type SWTCheckColumn must be Boolean.");
        }
    }

    /**
     * Handles an event for the table. Since <code>SWTCheckColumn</code>
     * does not use the prebuilt editors of Grid, an event handler for this class
     * has to be implemented.
     *
     * @param ev The Event object which contains all informations about the
     *            event that has occurred.
     */
    @Override
    public void handleEvent(Event ev) {
        switch (ev.type) {
            case SWT.KeyDown :
            {
            	if (ev.character == ' ') {
	                // Revert state of checkbox on space-key
			        toggleChecked();
	                // Setting the type to SWT.None keeps the base handler and later listeners from
	                // acting on the key again.
	                ev.type = SWT.None;
            	}
            } break;
            case SWT.Selection :
            {
                // Any open editor is committed first so its pending value is stored before the
                // checkbox change is recorded.
                if (this.table.editor != null) {
                    // Commit old values
                    this.table.commitEditor();
                }
                
                if (ev.detail == SWT.CHECK) {
                	// The new value is the inverse of the current cell value, passed so the table
                	// records the change only when it differs.
                	int rowIndex = this.table.getGrid().c((GridItem)ev.item);
                    this.table.setCellValueIfChanged(rowIndex,
                        this.columnIndex, ((Boolean)getValue(rowIndex)).booleanValue() ? Boolean.FALSE : Boolean.TRUE);
                }
            } break;
			case SWT.DefaultSelection :
			{
		        toggleChecked();
                ev.type = SWT.None;
			} break;
			case SWT.Traverse :
			{
				if (ev.detail == SWT.TRAVERSE_RETURN) {
				    // Revert state of checkbox on return
			        toggleChecked();
	                ev.type = SWT.None;
	                // Clearing detail as well stops the Return key from also traversing focus out
	                // of the grid.
	                ev.detail = SWT.TRAVERSE_NONE;
				}
			} break;
			default :
        }
        
        super.handleEvent(ev);
    }
    
	/**
	 * Revert state of currently selected checkbox.
	 */
	private void toggleChecked() {
		final GridItem rowItem = this.table.getGrid().A();

		final int row = this.table.getGrid().c(rowItem);
		final Boolean oldValue = (Boolean)getValue(row);
		// The item is flipped directly and the earlier value is handed to the table afterwards, so
		// the table compares old against new.
		rowItem.a(this.columnIndex,
		    !rowItem.e(this.columnIndex));

		// Only the bounds of this one cell are redrawn instead of the whole grid.
		final Rectangle rect = rowItem.d(this.columnIndex);
		this.table.getGrid().redraw(rect.x, rect.y, rect.width, rect.height, true);
		this.table.setCellValueIfChanged(row, this.columnIndex, oldValue);
	}
}
