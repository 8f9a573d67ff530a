package com.zentaria.widgets.tk.swt.gridtable;

import com.zentaria.widgets.tk.swt.SWTGridTable;

import java.util.HashMap;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.nebula.widgets.grid.GridItem;
import org.eclipse.swt.widgets.Event;

/**
 * An abstract base class for columns of <code>SWTGridTable</code>. A
 * specialized subclass for each of the supported column types exists. To create
 * a column the constructor of the corresponding subclass should be used.
 * <p>
 * The editability property for the column or each row of the column can be set.
 * This defines whether the cells of that column are editable or not.</p>
 *
 * @see SWTGridTable
 */
public abstract class SWTTableColumn {
	/**
	 * Type of the column.
	 */
	private final int columnType;
	/**
	 * <code>SWTGridTable</code> in which the column is displayed.
	 */
	protected SWTGridTable table;
	/**
	 * The underlying <code>GridColumn</code> of the table for this column.
	 */
	protected GridColumn gridColumn;
	/**
	 * The position of the column inside the table. The j index of all cells in
	 * this column have this value.
	 */
	protected int columnIndex;
	/**
	 * Is the column editable.
	 */
	protected boolean editable;
	/**
	 * Holds special editability (true, false) for each row that is different 
	 * from the overall column editability.
	 */
	protected HashMap<Integer, Boolean> rowEditable = new HashMap<Integer, Boolean>();
	/**
	 * Cell tooltips for every row.
	 */
	private HashMap<Integer, String> tooltips = new HashMap<Integer, String>();

	/**
	 * Creates a column of type <code>columnType</code> in
	 * <code>table</code>.
	 *
	 * @param table <code>SWTGridTable</code> in which the column is created
	 * @param columnType Type of the column
	 * @param title String  Title for the column header
	 * @param width int     Width of the column
	 * @param editable boolean  Initial editability
	 */
	public SWTTableColumn(SWTGridTable table, int columnType, String title, int width,
						  boolean editable) {		
		this.table = table;
		this.columnType = columnType;
		this.editable = editable;

		// Create the GridColumn for this column
		this.gridColumn = this.createGridColumn();

		// Column title
        if (title != null) {
        	this.gridColumn.setText(title);
        }
    	// The grid width grows by the column width before the column index is read back from the
    	// grid.
    	this.gridColumn.a(width);
        
        this.table.getGrid().e(table.getGrid().x() + width);
        this.table.getGrid().y();
        
        // The index is fixed once here; later column reordering does not update it.
        this.columnIndex = this.table.getGrid().c(this.gridColumn);
    }

	protected abstract GridColumn createGridColumn();
    
	/**
	 * Returns the type of this column.
	 */
	public int getColumnType() {
		return this.columnType;
	}

	/**
	 * Sets the column title.
	 *
	 * @param title Title to display in the headerline of the column.
	 */
	public void setTitle(String title) {
	    this.gridColumn.setText(title);
		// Redraw whole grid so that the column is redrawn.
		this.table.getGrid().redraw();
	}

	/**
	 * Returns the width of this column.
	 *
	 * @return width of the column.
	 */
	public int getWidth() {
		return this.gridColumn.c();
	}

	/**
	 * Returns the default value for this column.
	 *
	 * @return The default value for this column.
	 */
	public abstract Object getDefaultValue();

	/**
	 * Returns the value for specified cell.
	 *
	 * @param row Row number of the cell
	 * @return The value of the cell.
	 */
	public abstract Object getValue(int row);
	
	/**
	 * Sets the value of the specified cell.
	 * 
	 * @param row Row number of the cell.
	 * @param value Value of the cell.
	 */
	public final void setValue(Object value, int row) {
		// applyValue validates and may throw, in which case no redraw happens.
		this.applyValue(value, row);

		// Redraw single cell, only.
		Rectangle rec = this.table.getGrid().c(row).d(this.columnIndex);
		// Only this cell is redrawn, not the whole grid as in setTitle.
		this.table.getGrid().redraw(rec.x, rec.y, rec.width, rec.height, true);
	}	

	/**
	 * Sets the value of the specified cell.
	 * 
	 * @param row Row number of the cell.
	 * @param value Value of the cell.
	 */
	protected abstract void applyValue(Object value, int row);

	/**
	 * Returns whether the column is editable. The editability of a column defines 
	 * the default editability for the cells of the column. If the editability of a cell
	 * differs from the default column editability it can be set individually using
	 * <code>setRowEditable</code>.
	 *
	 * @return Whether the column is editable or not.
	 */
	public boolean isEditable() {
		return this.editable;
	}

	/**
	 * Sets the editability for the cells of the column for columns that have no rows 
	 * defining an individual editability.
	 * 
	 * @param editable Is the cell editable.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	
	/**
	 * Returns the editability of the specified row.
	 */
	public boolean isRowEditable(int row) {
		// A per-row entry always overrides the column flag, so later setEditable calls do not
		// reach such rows.
		if (this.rowEditable.containsKey(row)) {
			final Boolean editable = (Boolean)this.rowEditable.get(row);
			return editable.booleanValue();
		} 

		return this.editable;
	}

	/**
	 * Sets the editability of the specified row.
	 * @param editable Whether the row is editable.
	 * @param row Row number.
	 */
	public void setRowEditable(boolean editable, int row) {
		// The entry is kept even for rows that do not exist yet, so rows added later pick it up
		// through isRowEditable.
		this.rowEditable.put(row, editable);
		// Only existing rows are pushed to the grid, which avoids indexing a missing item.
		if (row < this.table.getRowCount()) {
			this.table.getGrid().c(row).b(this.columnIndex, editable);
		}
	}
	
	/**
	 * Returns an editor for the cell with row number <code>row</code>.
	 *
	 * @param row Row number
	 * @return <code>SWTTableEditor</code> that is used to edit the cell.
	 */
	public SWTTableEditor getEditor(int row) {
		// Per-row editability overrides the column flag.
		if (this.isRowEditable(row)) {
			return this.createEditor(this.table.getGrid().c(row));
		} 
			
		return null;
	}

	protected SWTTableEditor createEditor(GridItem item) {
		// The default returns null, so columns without their own editor never open one.
		return null;
	}

	/**
	 * Adds a tooltip text for a cell.
	 * @param row The row index of the cell.
	 * @param text The tooltip text.
	 */
	public void setTooltip(int row, String text) {
		// Tooltips are keyed by row number and are not moved when rows are inserted or removed.
		this.tooltips.put(row, text);
	}
	
	/**
	 * Removes a tooltip text for a cell.
	 * @param index The row index of the cell.
	 */
	public void removeTooltip(int index) {
		this.tooltips.remove(index);
	}
	
	/**
	 * Removes all tooltip texts for the column.
	 */
	public void clearTooltips() {
		this.tooltips.clear();
	}
	
	/**
	 * Returns the tooltip text for the specified cell or <code>null</code> if not exists.
	 * @param index The row index of the cell.
	 */
	public String getTooltip(int index) {
		return (String)this.tooltips.get(index);
	}
	
    /**
     * Handles an Event for the table. This method is for event
     * handling that is specific to the column type and is <b>not</b> handled
     * using {@link SWTTableEditor#handleEvent}.
     *
     * @param ev The Event object which contains all informations about the event
     *            that has occurred.
     */
    public void handleEvent(Event ev) {
    }
}
