/*
 * Holds table data as a list of rows, each a list of cell models carrying a value, an optional
 * color handler and choice data. Cells are inner instances of the model, so a cell without its own
 * handler resolves to the model's current default handler. Row and column indices are plain list
 * positions, so removing a row or column shifts later ones down.
 */
package com.zentaria.widgets.tk.swt.swttable;

import com.zentaria.util.methods.ColorValue;

import java.util.ArrayList;
import java.util.List;

public class SWTTableModel {
	
	private List<SWTTableRowModel> rows = new ArrayList<SWTTableRowModel>();
	private ColorValue defaultHandler;

	public SWTTableRowModel addRow(Object[] values) {
		SWTTableRowModel rowModel = this.new SWTTableRowModel(values);
		rows.add(rowModel);
		return rowModel;
	}
	
	/**
	 * Appends one cell with the given value to the end of every row, adding a column; does nothing
	 * when there are no rows.
	 */
	public void addCellToAllRows(Object value) {
		for (SWTTableRowModel row : rows) {
			row.addCell(value);
		}
	}
	
	public ColorValue getDefaultHandler() {
		return defaultHandler;
	}
	
	public void setDefaultHandler(ColorValue handler) {
		this.defaultHandler = handler;
	}
	
	public void setCellHandler(ColorValue handler, int row, int col) {
		// A row or column index at or past the end is ignored instead of failing.
		if (row < rows.size() && col < rows.get(row).getCellCount()) {
			rows.get(row).getCell(col).setHandler(handler);
		}
	}
	
	public ColorValue getCellHandler(int row, int col) {
		if (row < rows.size() && col < rows.get(row).getCellCount()) {
			return rows.get(row).getCell(col).getHandler();
		} else {
			return null;
		}
	}
	
	public SWTTableCellModel getCell(int row, int col) {
		return rows.get(row).getCell(col);
	}
	
	public Object getCellValue(int row, int col) {
		return rows.get(row).getCell(col).getValue();
	}
	
	public void setCellValue(int row, int col, Object value) {
		rows.get(row).getCell(col).setValue(value);
	}
	
	public List<SWTTableRowModel> getRows() {
		return rows;
	}
	
	public int getRowCount() {
		return rows.size();
	}
	
	/**
	 * Removing from the back keeps the remaining indices valid; they must be ascending, e.g. [1,
	 * 3] removes row 3 then row 1, whereas removing 1 first would shift old row 3 to index 2.
	 */
	public void removeRows(int[] selectedRowIndices) {
		for(int i = selectedRowIndices.length - 1; i >= 0; i--) {
			rows.remove(selectedRowIndices[i]);
		}
	}
	
	public void removeColumn(int colIndex) {
		for (SWTTableRowModel row : rows) {
			row.removeCell(colIndex);
		}
	}

	public void clear() {
		rows.clear();
	}

	public class SWTTableRowModel {
		
		public List<SWTTableCellModel> cells = new ArrayList<SWTTableCellModel>();
		
		public SWTTableRowModel(Object[] values) {
			for (int i = 0; i < values.length; i++) {
				addCell(values[i]);
			}
		}
		
		public void removeCell(int colIndex) {
			cells.remove(colIndex);
		}
		
		public SWTTableCellModel getCell(int col) {
			return cells.get(col);
		}
		
		public void addCell(Object value) {
			cells.add(new SWTTableCellModel(value));
		}
		
		public int getCellCount() {
			return cells.size();
		}
		
	}
	
	public class SWTTableCellModel {
		
		/**
		 * The initial empty string is replaced by the constructor's argument, which may be null.
		 */
		private Object value = "";
		private ColorValue handler;
		private int index = -1;
		private String[] choices;
		
		public SWTTableCellModel(Object value) {
			setValue(value);
		}
		
		public ColorValue getHandler() {
			if (handler != null) {
				return handler;
			} else {
				return getDefaultHandler();
			}
		}
		
		public void setHandler(ColorValue handler) {
			this.handler = handler;
		}
		
		public Object getValue() {
			return value;
		}
		
		public void setValue(Object value) {
			this.value = value;
		}
		
		public void setChoices(String[] choices) {
			this.choices = choices;
		}
		
		public String[] getChoices() {
			return choices;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}
		
	}

}
