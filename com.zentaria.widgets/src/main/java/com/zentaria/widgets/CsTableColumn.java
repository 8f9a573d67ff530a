package com.zentaria.widgets;

import com.zentaria.graphics.CsSystemColor;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.widgets.changes.ITableChangeHandler;
import com.zentaria.widgets.interfaces.ICsAlignableText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract base class for table columns.
 */
public abstract class CsTableColumn implements ICsAlignableText {
	
	/**
	 * The data kinds a column can show; getDataType reports one per column.
	 */
	public static enum DataType {
		TEXT, TEXT_AUTO_COMPLETE, BOOLEAN, CHOICE, IMAGE
	}
	
	/** The parent table. */
	protected CsTable table;
	
	/** The zero-based index of this column inside the parent table. */
	protected int columnIndex;
	
	/** The title of this column. */
	protected String title;
	
	/** The current position, ie. display index, of the column. */
	private int position = -1;
	
	/** True if the column is selected, otherwise false. */
	private boolean selected;
	
	/** The width of the column. */
	protected int width;
	
	/** This value is true if all table cells in this column are editable. */
	protected boolean editable;
	
	/** True if this column is visible, otherwise false. */
	protected boolean visible = true;
	
	/** This value is true if the table can be sorted by this column. */
	protected boolean sortable = true; 
	
	protected boolean resizable = true;
	
	/** The optional cell-wise editable status of the column. */
	private Map<Integer, Boolean> cellEditable;
	
	/** This value is true if the text in the cells of this column should be 
	 * word wrapped. */
	protected boolean wrapText;
	
	/** This value is true if the title of this column should be localised. */
	protected boolean localizedTitle; 
	
	/** This value is true if the underlying values used by this column 
	 * should be set unchanged. */
	protected boolean rawValues;
	
	/** The list of texts displayed in the table cells of this column, used
	 * while the table is not initialized. */
	protected List<String> displayValues = new ArrayList<String>();
	
	/** The text alignment constant. */
	private int alignment = 1;
	
	/** The map of optional cell colors. */
	private Map<Integer,ColorValue> cellColors;
		
	/** The map of optional cell texts. */
	private Map<Integer, String> cellTexts;

	private boolean movable;

	private boolean copiedWhenHidden;
	/** Whether the column takes the width the table has beyond its columns' widths. */
	private boolean grow;

	private boolean recorded = true;
	
	/**
	 * Creates a new table column and initialises it with the given title and
	 * width, and adds it to the table.
	 * 
	 * @param table The parent table. May not be null.
	 * @param title The title of the column.
	 * @param width The width.
	 * @param editable True if editing is enabled.
	 * @param wrapText True if word wrapping is enabled.
	 * @param localized True if the title is localized.
	 * @param rawValues True if the underlying values used by this column 
	 * should be set unchanged.
	 */
	protected CsTableColumn(CsTable table, String title, int width, 
							boolean editable, boolean wrapText, boolean localized,
							boolean rawValues) {
		// Checks
		if (table == null) {
			// The column registers itself with the table at once, so a table is required.
			throw new NullPointerException("The parent table must not be null."); 
		}
		// Initialise fields
		this.table = table;
		this.localizedTitle = localized;
		this.rawValues = rawValues;
		// Localise title
		if (localized) {
			this.title = table.localize(title);
		} else {
			this.title = title;
		}
		this.width = width;
		this.editable = editable;
		this.cellEditable = new HashMap<Integer, Boolean>();
		this.wrapText = wrapText;
		// Add this column to the table
		table.addColumn(this);
		// Not initialized yet, so we make sure values are in line with the rows
		if (!table.isInitialized()) {
			// A column with a title enables auto fit
			if (title != null) {
				table.setAutoFit(true);
			}
			// Fill the values of existing rows with defaults
			String defaultValue = this.defaultValue(); 
			for (int i = 0; i < this.table.getRowCount(); i++) {
				this.displayValues.add(defaultValue);
			}
		}
	}
		
	/**
	 * Applies the state of this column to the peer.
	 * @return The display values of this column. 
	 */
	protected final String []collectValues() {
		// The subclass state is applied first, then the alignment and per-cell overrides, so the
		// overrides are applied last and win.
		this.applyToPeer();
		// Apply the alignment
		this.table.getPeer().setColumnAlignment(this.columnIndex, this.alignment);
		this.table.getPeer().setColumnResizable(this.columnIndex, this.resizable);
		// Apply cell specific editable status
		for (Map.Entry<Integer, Boolean> cell : this.cellEditable.entrySet()) {
			this.table.getPeer().setCellEditable(this.columnIndex, cell.getKey(), cell.getValue());
		}
		// Reapply texts of cells
		if (this.cellTexts != null) {
			for (Map.Entry<Integer, String> cell : this.cellTexts.entrySet()) {
				// As CsTable.setCellText hands a text to an initialized table's peer.
				this.table.getPeer().setCellText(cell.getValue(), cell.getKey().intValue(), this.columnIndex);
			}
		}
		return this.displayValues.toArray(new String[this.displayValues.size()]);
	}
	
	/**
	 * Apply all colors from our storage to the peer widget
	 */
	protected final void applyCellColors() {
		if (this.cellColors != null) { 
			for (Map.Entry<Integer, ColorValue> cell : this.cellColors.entrySet()) {
				this.table.getPeer().setCellStyle(cell.getValue(), cell.getKey().intValue(), this.columnIndex);
			}
		}
	}

	public String[][] getDecorationTexts() {
		return null;
	}
	
	/**
	 * Applies the state of this column to the peer widget.
	 */
	protected abstract void applyToPeer();
	
	/**
	 * @return The type of data displayed in this column.
	 */
	public abstract CsTableColumn.DataType getDataType();

	/**
	 * Refresh value at given index
	 * @param index Row whose value to refresh
	 */
	protected final void refreshValue(int index) 
	{
		if (!this.table.isInitialized()) { 
			// Rows past the end are appended; an index more than one past the end throws
			// IndexOutOfBoundsException from List.add.
			if (index < this.displayValues.size()) {
				this.displayValues.set(index, this.defaultValue());
			} else {
				// ensure size of list is matched
				this.displayValues.add(index, this.defaultValue());
			}
		} 
		this.onValueRefreshed(index);
	}
	
	/**
	 * This method is called by the column immediately after a row has been refreshed. It
	 * allows the column to update its state without having to override refreshValue directly.
	 *
	 * @param index The refreshed row.
	 */
	protected void onValueRefreshed(int index) {}

	protected final void reset() {
		// Clear row and cell information
		if (!this.table.isInitialized()) {
			this.displayValues.clear();
		} 
		this.cellEditable.clear();
		if (this.cellColors != null) {
			this.cellColors.clear();
		}
		if (this.cellTexts != null) {
			this.cellTexts.clear();
		}
		// Allow derived classes to reset their state as well
		this.onReset();
	}
	
	/**
	 * This method is called by the column after it has been reset.
	 */
	protected void onReset() {}

	protected final void removeRows(int[] rows) {
		// Sorts the caller's array in place. Removing rows from highest to lowest keeps the
		// remaining indices valid, for example rows {1,3} remove 3 and then 1.
		Arrays.sort(rows);
		if (!this.table.isInitialized()) {
			int []list = ArrayUtil.reversedCopy(rows);
			// Remove reverse to avoid shift in index
			for (int row : list) {
				this.displayValues.remove(row);
			}
		}
		// The per-cell maps are updated whether or not the table is initialized, since they are
		// also reapplied by collectValues.
		ArrayUtil.removeIndices(this.cellEditable, rows);
		if (this.cellColors != null) {
			ArrayUtil.removeIndices(this.cellColors, rows);
		}
		if (this.cellTexts != null) {
			ArrayUtil.removeIndices(this.cellTexts, rows);
		}
	}

	protected void onRowMoved(int source, int target) {}

	/**
	 * Determine number of real values set in this column
	 * @return Number of values seen
	 */
	int getValueCount() {
		if (!this.table.isInitialized()) {
			return this.displayValues != null ? this.displayValues.size() : 0;
		} 
		// Once initialized the values live in the peer, so the count is unavailable.
		throw new IllegalStateException("Can only obtain length when not initialized.");
	}
	
	/**
	 * Returns the title of this column.
	 */
	public String getTitle() {
		if (this.table.isInitialized()) {
			return this.table.getPeer().getColumnTitle(this.columnIndex);
		} else {
			return this.title;
		}
	}
	
	/**
	 * Sets the title of this column. If the table is already initialised
	 * the new title is forwarded to it.
	 * 
	 * @param title The new title. 
	 */
	public void setTitle(String title) {
		// Check if new title is different from old one
		String oldTitle = this.getTitle();
		// Localize if needed
		if (this.localizedTitle) {
			title = this.table.localize(title);
		} 
		if (this.table.isInitialized()) {
			this.table.getPeer().setColumnTitle(this.columnIndex, title);
		} else {
			this.title = title;
		} 
		// Get the change handler so we can update change handler on change
		ITableChangeHandler handler = this.table.getChangeHandler();
		if (handler != null) {
			// The handler is notified and a change recorded only when the title really differs;
			// null is handled on both sides.
			if ((oldTitle == null && title != null) ||
					(oldTitle != null && !oldTitle.equals(title))) {
				handler.setColumnTitle(this.columnIndex, title);
				this.table.recordChange();
			}
		}
	}
	
	/**
	 * @return The width of this column.
	 */
	public int getWidth() {
		if (this.table.isInitialized()) {
			return this.table.getPeer().getColumnWidth(this.columnIndex);
		} else {
			return this.width;
		}
	}
	
	/**
	 * Sets the width of this column. If the table is already initialised
	 * the new width is forwarded to it.
	 * 
	 * @param width The new width. 
	 */
	public void setWidth(int width) {
		if (this.table.isInitialized()) {
			this.table.getPeer().setColumnWidth(this.columnIndex, width);
		} else {
			this.width = width;
		}
	}

	/**
	 * Sets whether this column is selected as 'active' column.
	 * @param selected True if this column is selected
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	/**
	 * Returns true if this column has been selected as 'active' column.
	 */
	public boolean isSelected() {
		return this.selected;
	}
	
	/**
	 * Sets this column visibility status.
	 * 
	 * @param visible True for a visible column. 
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	/**
	 * @return True if this column is visible.
	 */
	public boolean isVisible() {
		return this.visible;
	}
	
	/**
	 * @return True if all cells in this column are editable.
	 */
	public boolean isEditable() {
		if (this.table.isInitialized()) {
			return this.table.getPeer().isColumnEditable(this.columnIndex);
		} else {
			return this.editable;
		}
	}
	
	/**
	 * Sets the editable status of all cells in this column. If the table is 
	 * already initialised the new editable status is forwarded to it.
	 *
	 * @param editable True if all cells in this column should be editable. 
	 */
	public void setEditable(boolean editable) {
		if (this.table.isInitialized()) {
			this.table.getPeer().setColumnEditable(this.columnIndex, editable);
		} else {
			// Rows with a cell-specific override are skipped, because the column value does not
			// apply to them.
			if (this.editable != editable) {
				this.editable = editable;
				ITableChangeHandler handler = this.table.getChangeHandler();
				if (handler != null) {
					for (int i = 0; i < getValueCount(); i++) {
						if (!this.cellEditable.containsKey(i)) {
						    handler.setCellChecked(new CsTable.CsTableCell(i, this.columnIndex), this.editable);
						}
					}
					this.table.recordChange();
				}
			}
		}
	}
	
	/**
	 * Checks whether the cell in this column at the given row is editable.
	 * 
	 * @param row The row index.
	 * 
	 * @return Boolean flag to indicate if the cell is editable.
	 */
	public boolean isCellEditable(int row) {
		// If we are initialized, use peer value to determine if editable
		if (this.table.isInitialized()) {
			return this.table.getPeer().isCellEditable(this.columnIndex, row);
		} 
		// If we have a cell specific value, use that
		Boolean editable = this.cellEditable.get(Integer.valueOf(row));
		if (editable != null) {
			return editable.booleanValue();
		}
		// Fall back on column dependant cell editable status
		return this.editable;
	}
	
	/**
	 * Sets the editable status of the cell in this column at the given row, 
	 * overriding the table column specific value. If the table is already 
	 * initialised the new editable status is forwarded to it.
	 * 
	 * @param editable True if the cell should be editable. 
	 * @param row The row index.
	 */
	public void setCellEditable(boolean editable,int row) {
		if (this.table.isInitialized()) {
			this.table.getPeer().setCellEditable(this.columnIndex, row, editable);
		} else {
			// Get the previous value to determine if the value changed
			boolean oldEditable = this.isCellEditable(row);
			// Actually store the value
			this.cellEditable.put(Integer.valueOf(row), Boolean.valueOf(editable));
			// Get the change handler so we can update change handler on change
			ITableChangeHandler handler = this.table.getChangeHandler();
			if (handler != null) {
				if (oldEditable != editable) {
					handler.setCellChecked(new CsTable.CsTableCell(row, this.columnIndex), editable);
					this.table.recordChange();
				}
			}
		}
	}
	
	/**
	 * @return The color of cell at given row
	 */
	ColorValue getCellStyle(int row) {
		if (this.cellColors == null) {
			return CsSystemColor.DEFAULT;
		} else {
			ColorValue color = this.cellColors.get(Integer.valueOf(row));
			return color != null ? color : CsSystemColor.DEFAULT;
		}
	}
	
	/**
	 * Register color for cell at given row
	 */
	void setCellStyle(ColorValue color, int row) {
		// Setting the current color again does nothing and records no change.
		if (this.getCellStyle(row).equals(color)) {
			return;
		}
		if (this.cellColors == null) {
			this.cellColors = new HashMap<Integer, ColorValue>();
		}
		// DEFAULT is never stored; it removes the entry, so the map holds only non-default colors.
		if (CsSystemColor.DEFAULT.equals(color)) {
			this.cellColors.remove(Integer.valueOf(row));
		} else {
			this.cellColors.put(Integer.valueOf(row), color);
		}
		// Notify change handler
		ITableChangeHandler handler = this.table.getChangeHandler();
		if (handler != null) {
			handler.setCellValueObject(new CsTable.CsTableCell(row, this.columnIndex), color);
			this.table.recordChange();
		}
	}

	/**
	 * @param row Index of row whose text to get
	 * @return text of cell at given row
	 */
	String getCellText(int row) {
		return this.cellTexts == null ? null : this.cellTexts.get(Integer.valueOf(row));
	}
	
	/**
	 * Register text for cell at given row
	 */
	void setCellText(String text, int row) {
		String oldText = this.getCellText(row);
		if (this.cellTexts == null) {
			this.cellTexts = new HashMap<Integer, String>();
		}
		// A null text removes the override.
		if (text == null) {
			this.cellTexts.remove(Integer.valueOf(row));
		} else {
			this.cellTexts.put(Integer.valueOf(row), text);
		}
		// Notify change handler
		ITableChangeHandler handler = this.table.getChangeHandler();
		if (handler != null) {
			if ((oldText == null && text != null) ||
					(oldText != null && !oldText.equals(text))) {
				handler.setCellText(new CsTable.CsTableCell(row, this.columnIndex), text);
				this.table.recordChange();
			}
		}
	}

	/**
	 * Returns true if the table can be sorted by this column.
	 */
	public void setResizable(boolean resizable) {
		if (this.table.isInitialized()) {
			this.table.getPeer().setColumnResizable(this.columnIndex, resizable);
		} else {
			this.resizable = resizable;
		}
	}

	/** Sets whether the user may move this column. */
	public void setMovable(boolean movable) {
		this.movable = movable;
	}

	public boolean isMovable() {
		return this.movable;
	}

	/** Sets whether a copy of the table includes this column while it is hidden. */
	public void setCopiedWhenHidden(boolean copiedWhenHidden) {
		this.copiedWhenHidden = copiedWhenHidden;
	}

	public boolean isCopiedWhenHidden() {
		return this.copiedWhenHidden;
	}

	/** The text of the cell in the given row as a copy of the table gives it. */
	public String getCopyText(int row) {
		return this.readValue(row);
	}

	/** Sets whether edits of this column's cells are recorded. */
	public void setRecorded(boolean recorded) {
		this.recorded = recorded;
	}

	public boolean isRecorded() {
		return this.recorded;
	}

	public boolean isSortable() {
		return this.sortable;
	}

	public void setGrow(boolean grow) {
		this.grow = grow;
	}

	public boolean isGrow() {
		return grow;
	}

	/**
	 * Sets whether the table can be sorted by this column. If the table 
	 * is already initialised the value is forwarded to it.
	 * 
	 * @param sortable True if the table can be sorted by this column. 
	 */
	public void setSortable(boolean sortable) {
		if (this.table.isInitialized()) {
			this.table.getPeer().setColumnSortable(this.columnIndex, sortable);
		}
		this.sortable = sortable;
	}

	/**
	 * @return True if word wrapping is enabled for this column.
	 */
	public boolean isWrapText() {
		return this.wrapText;
	}

	/**
	 * Sets whether the text in this column should be word wrapped.
	 * 
	 * @param wrapText True if word wrapping is enabled. 
	 */
	public void setWrapText(boolean wrapText) {
		this.wrapText = wrapText;
	}

	/**
	 * @return True if the title of this column is localised.
	 */
	public boolean isLocalizedTitle() {
		return this.localizedTitle;
	}

	/**
	 * Sets whether the title of this column should be localised.
	 * 
	 * @param localizedTitle True if the title of this column should be localised. 
	 */
	public void setLocalizedTitle(boolean localizedTitle) {
		this.localizedTitle = localizedTitle;
	}
	
	/**
	 * @return True if underlying values for this column should be set
	 * unchanged.
	 */
	public boolean isRawValues() {
		return this.rawValues;
	}
	
	/**
	 * @param rawValues True if underlying values for this column should be set
	 * unchanged.
	 */
	public void setRawValues(boolean rawValues) {
		this.rawValues = rawValues;
	}
	
	/**
	 * @param row Index of row whose value to return
     * @return the string representation of the value at the given row
	 */
	protected abstract String readValue(int row);
	
	/**
	 * Update value at given row.
	 * @param s New value of given row, in string format meaning depends on data type
	 * @param row Index of row to change
	 */
	protected abstract void writeValue(String s, int row);
	
	/**
	 * @return The default value for this column.
	 */
	protected abstract String defaultValue();
	
	/**
	 * Returns the actual displayValue at a given index.
	 * @param index The index of the value to acquire.
	 */
	protected abstract String getDisplayValue(int index);
	
	/**
	 * Sets the text alignment of this column to one of the supported
	 * alignment constants 1, 2 or 3. Defaults to 1.
	 * @param alignmentValue One of the supported alignment constants.
	 */
	@Override
	public void setAlignment(int alignmentValue) {
		// Sanity check
		if (alignmentValue != 1 && 
		    alignmentValue != 2 && 
			alignmentValue != 3) {
			throw new IllegalArgumentException("Unsupported text alignment constant: " + alignmentValue);
		}
		// Store internally
		this.alignment = alignmentValue;
		// If table is already initialized, forward it
		if (this.table.isInitialized()) {
			this.table.getPeer().setColumnAlignment(this.columnIndex, this.alignment);
		}
	}
	
	/**
	 * Returns the text alignment of this column.
	 */
	@Override
	public int getAlignment() {
		return this.alignment;
	}

	/**
	 * @return The source row given display row maps to
	 */
	public int toSourceRow(int index) { 
		return this.table.toSourceRow(index); 
	}
	
	/**
	 * @return The display row given source row is shown as
	 */
	public int toDisplayRow(int index) { 
		return this.table.toDisplayRow(index); 
	}
	
	/**
	 * Set the position of this column
	 * @param position Position currently occupied
	 */
	public void setPosition(int position) {
		this.position = position;
	}
	
	/**
	 * @return Last registered position of this column or -1 if unknown
	 */
	public int getPosition() {
		return this.position;
	}
}
