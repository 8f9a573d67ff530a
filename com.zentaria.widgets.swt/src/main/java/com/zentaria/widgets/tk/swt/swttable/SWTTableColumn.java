package com.zentaria.widgets.tk.swt.swttable;

import com.zentaria.util.methods.CollectionUtil;
import com.zentaria.widgets.CsTableSelection;
import com.zentaria.widgets.tk.interfaces.ITkAlignableText;
import com.zentaria.widgets.tk.swt.SWTDisplay;

import java.util.Arrays;
import java.util.HashMap;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Base for one column of an SWTTable: creates the SWT column, attaches a label provider, and keeps
 * per-row editability overrides and per-row texts keyed by row index.
 */
public abstract class SWTTableColumn implements ITkAlignableText {
	
	public static final int PADDING = 2;
	protected static final int ICON_GAP = 5;
	protected static final int MIN_ROW_HEIGHT = 20;
	
	private final int modelIndex;
	
	protected SWTTable table;
	protected TableControl tableControl;
	protected TableColumn column;
	protected int columnIndex;
	private HashMap<Integer, String> rowTexts = new HashMap<Integer, String>();
	
	/** Maps row index to boolean */
	protected HashMap<Integer, Boolean> cellEditable = new HashMap<Integer, Boolean>(); 
	
	protected boolean editable;
	
	/**
	 * Calls the abstract createColumn and createLabelProvider from the constructor, so subclass
	 * fields are not yet initialized when those run.
	 */
	protected SWTTableColumn(SWTTable table, int modelIndex, String title, boolean editable) {
        this.table = table;
        this.tableControl = table.getTable();
        this.modelIndex = modelIndex;
        this.editable = editable;
        column = createColumn();
        TableViewerColumn viewerColumn = new TableViewerColumn(table.getViewer(), column);
        viewerColumn.setLabelProvider(createLabelProvider());
        column.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event e) {
                TableColumn column = (TableColumn)e.widget;
                // Header clicks report the column's current position among the table's columns,
                // not the columnIndex cached at construction.
                SWTTableColumn.this.table.fireRowAction(CollectionUtil.indexOf(tableControl.getColumns(), column));
            }
        });
        column.addListener(SWT.Resize, new Listener() {
            @Override
            public void handleEvent(Event e) {
                TableColumn column = (TableColumn)e.widget;
                if (column.getWidth() == 0) { // A column resized down to zero width is kept at a width of 1.
                    column.setWidth(1);
                }
            }
        });
        if (title != null) {
            column.setText(title);
        }
		// columnIndex is cached once; it is not updated if columns are later removed or reordered.
		columnIndex = table.getTable().indexOf(column);
	}
	
	/**
	 * Creates a TableColumn instance. To be overridden in subclasses, where
	 * the appropriate TableColumn is created. A title, if any, is set in the
	 * calling method (not to be done in the subclasses). There is no need for
	 * the subclasses to override the constructor.
	 * @see #SWTTableColumn(SWTTable, int, String, boolean)
	 * @return A newly created column
	 */
	protected abstract TableColumn createColumn();
	
	protected abstract CellLabelProvider createLabelProvider();
	
	/**
	 * Used by the SWT table to provide the SWT.MeasureItem event with the
	 * appropriate size hint of a cell.
	 * @param event The Event object that is passed to the listener
	 *        implementation in the SWTTable
	 */
	protected final void expandToFit(Event event) {
		Point size = computeCellSize(event.gc, (TableItem)event.item);
		event.height = Math.max(event.height, size.y);
		event.width = Math.max(event.width, size.x);
	}
	
	/**
	 * Subclasses computes the proper size of the cell, allowing for
	 * individualized requirements to be satisfied, e.g. by adding extra wrapper
	 * padding/margins, and so forth.
	 */
	protected abstract Point computeCellSize(GC gc, TableItem item);
	
	/**
	 * Custom painting of the row's item in this column. To be reimplemented to
	 * allow subclasses to do their own custom rendering. The standard painting
	 * is done as well by this method, and to expand on this, override {@link
	 * #onPaintCell(Event)} instead.
	 * 
	 * @param event {@link SWT#PaintItem} event
	 */
	protected void paintSelection(Event event) {
		// Clears the hot (hover) flag so the native hover look is never drawn over the custom
		// selection painting.
		event.detail &= ~SWT.HOT;
		TableControl table = this.tableControl;
        // Native row selection is cleared on every paint so only the cell-level selection from the
        // selection manager is shown.
        table.deselectAll();
		Display display = SWTDisplay.getInstance().getDisplay();
		final TableItem item = (TableItem)event.item;
		int rowIndex = table.indexOf(item);
		CsTableSelection selectedCell = this.table.selectionManager.getSelection();
		// Fills only this cell's bounds when the current selection contains this cell, using the
		// table's selection color or the system list selection color if none is set.
		if(selectedCell.contains(new CsTableSelection(rowIndex, columnIndex))) {
			Rectangle bounds = item.getBounds(columnIndex);
			Color oldBgColor = event.gc.getBackground();
			int oldAlpha = 0;
			boolean handleTransparency = isSemiTransparent();
			if(handleTransparency) {
				oldAlpha = event.gc.getAlpha();
				// Alpha 100 of 255 lets the cell content show through when the subclass reports
				// itself semi-transparent.
				event.gc.setAlpha(100);
			}
			Color selectColor = table.getSelectionColor();
			if(selectColor == null) {
				selectColor = display.getSystemColor(SWT.COLOR_LIST_SELECTION);
			}
			event.gc.setBackground(selectColor);
			event.gc.fillRectangle(bounds);
			event.gc.setBackground(oldBgColor);
			if(handleTransparency) {
				event.gc.setAlpha(oldAlpha);
			}
			event.gc.setForeground(display.getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT));
			event.detail &= ~SWT.BACKGROUND;
		}
		// An editable cell whose selection is not active keeps its normal background; otherwise
		// the cell is overlaid with the highlight color.
		if(isCellEditable(rowIndex) && !this.table.cellEditor.isActive()) {
			return;
		}
		event.detail &= ~SWT.BACKGROUND;
		Rectangle bounds = item.getBounds(columnIndex);
		Color oldBgColor = event.gc.getBackground();
		int oldAlpha = event.gc.getAlpha();
		Color highlightColor = table.getHighlightColor();
		if(highlightColor == null) {
			highlightColor = display.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
		}
		// Alpha 176 of 255 draws the highlight over the existing background; alpha and background
		// are restored afterwards so later painting is unaffected.
		event.gc.setAlpha(176);
		event.gc.setBackground(highlightColor);
		event.gc.fillRectangle(bounds);
		event.gc.setAlpha(oldAlpha);
		event.gc.setBackground(oldBgColor);
	}
	
	protected void onPaintCell(Event event) {}
	
	protected boolean isSemiTransparent() {
		return false;
	}
	
	public int getModelIndex() {
	    return modelIndex;
	}
	
	/**
	 * @see TableColumn#getText()
	 */
	public String getTitle() {
		return column.getText();
	}
	
	/**
	 * @see TableColumn#setText(String)
	 */
	public void setTitle(String title) {
		column.setText(title);
		table.getTable().redraw();
	}
	
	/**
     * @see TableColumn#getWidth()
     */
    public int getWidth() {
        return column.getWidth();
    }
    
    /**
     * @see TableColumn#setWidth(int)
     */
    public void setWidth(int width) {
        column.setWidth(width);
    }
    
    protected void applyDefaultValue(SWTTableModel.SWTTableCellModel cellModel) {
		cellModel.setValue(getDefaultValue());
	}
	
	public abstract Object getDefaultValue();
	
	public Object getValue(int rowIndex) {
		return table.getModel().getCellValue(rowIndex, columnIndex);
	}
	
	public boolean isEditable() {
		return editable;
	}
	
	/**
	 * Sets the default editability of the cells in this column. Cell level
	 * settings made with {@link #setCellEditable(boolean, int)} take precedence.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	
	public boolean isResizable() {
		return column.getResizable();
	}
	
	public void setResizable(boolean resizable) {
		column.setResizable(resizable);
	}
	
	/**
	 * A per-row entry from setCellEditable wins over the column default, whether it is true or
	 * false.
	 */
	public boolean isCellEditable(int row) {
		if (!table.editable) {
			return false;
		}
		if (cellEditable.containsKey(row)) {
			return cellEditable.get(row);
		} else {
			return editable;
		}
	}
	
	public void setCellEditable(boolean editable, int row) {
		cellEditable.put(row, editable);
	}

	public SWTTableEditor getEditor(int row) {
		if (isCellEditable(row)) {
			// Returns null for non-editable cells; row must be a valid item index in the table
			// widget.
			return createEditor(table.getTable().getItem(row));
		} else {
			return null;
		}
	}
	
	/**
	 * To be implemented by the subclass, which also should provide the proper
	 * creation logic, if the subclass has to be provided with an editor.
	 */
	protected SWTTableEditor createEditor(TableItem item) {
		return null;
	}

	/**
	 * Checks if the supplied event (a mouse or key event, which eventually
	 * triggered the edit request) actually is an edit trigger.
	 */
	public abstract boolean isEditTrigger(Event event, CsTableSelection selection);

	public void setRowText(int row, String text) {
		rowTexts.put(row, text);
	}

	public void removeRowText(int row) {
		rowTexts.remove(row);
	}

	public void clearRowTexts() {
		rowTexts.clear();
	}
	
	public String getRowText(int row) {
		return rowTexts.get(row);
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	/**
	 * Sorts the caller's array in place before removing the rows from the per-row maps, so the
	 * caller sees it sorted afterwards.
	 */
	public void removeRows(int[] selectedRows) {
		Arrays.sort(selectedRows);
		CollectionUtil.removeIndices(cellEditable, selectedRows);
		CollectionUtil.removeIndices(rowTexts, selectedRows);
	}

    // 1 = left, 2 = center, 3 = right
    private int alignment = 1;
    @Override
    public void setAlignment(int alignment) {
        // Only 1 (left), 2 (center) and 3 (right) are accepted; anything else throws and leaves
        // the previous alignment unchanged.
        if(alignment == 1 || alignment == 2 || alignment == 3) {
            this.alignment = alignment;
        } else {
            throw new IllegalArgumentException("Unsupported text alignment constant: " + alignment);
        }
        // Maps 1 to SWT.LEFT, 3 to SWT.RIGHT and 2 to SWT.CENTER.
        column.setAlignment(this.alignment == 1 ? SWT.LEFT : (this.alignment == 3 ? SWT.RIGHT : SWT.CENTER));
    }

    @Override
    public int getAlignment() {
        return alignment;
    }
    
    protected Object toValue(String str) {
        return str;
    }
    
}
