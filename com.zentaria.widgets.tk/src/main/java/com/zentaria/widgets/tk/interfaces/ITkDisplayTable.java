/*
 * A read-only table whose columns are set by title and ColumnTypes and whose rows are arrays of
 * cell strings. Selection, sorting, scrolling, and per-cell foreground color and font style are
 * set by row and column index. Table events go to the IDisplayTableHandler given to setHandler.
 */
package com.zentaria.widgets.tk.interfaces;

import com.zentaria.util.methods.ColorValue;
import com.zentaria.widgets.CsDisplayTable;
import com.zentaria.widgets.tk.actionhandlers.IDisplayTableHandler;

/**
 * A read-only table of rows of text.
 */
public interface ITkDisplayTable extends ITkWidget {
	void setColumns(String[] titles, CsDisplayTable.ColumnTypes[] types);
	void packColumns();
	String[] getColumnTitles();
	int getClickedColumn();
	int columnAt(int absX, int absY);
	void removeRow(int index);
	void scrollToRow(int index);
	void setRows(String[][] rows);
	ColorValue[][] getCellForegrounds();
	/**
	 * The value comes first, then row and column; setFontStyle and setForeground follow the same
	 * order, while getForeground takes only row and column.
	 */
	void setCellValue(int value, int row, int col);
	String[][] getRows();
	/**
	 * Sets the row at index as setRow does; the scroll flag says whether the table also scrolls to
	 * that row.
	 */
	void setRowAndScroll(String[] row, int index, boolean scroll);
	void setRow(String[] row, int index);
	int getRowCount();
	int getColumnCount2();
	void deselectAll2();
	void setSelectedIndices(int[] indices);
	void setSortColumn2(int columnIndex, int sortDirection);
	void setHandler(IDisplayTableHandler handler);
	CsDisplayTable.ColumnTypes[] getColumnTypes();
	void setHeaders(String[] headers, CsDisplayTable.ColumnTypes[] columnTypes);
	void setValues(String[][] values);
	void setFontStyle(int fontStyle, int row, int column);
	void setSelectedRows(int[] selectedRows);
	int[] getSelectedRows();
	ColorValue[][] getForegrounds();
	String[][] getValues();
	void clear();
	String[] getHeaders();
	int getFocusRow();
	int getFirstSelectedRow();
	void selectAll();
	void clearSelection();
	void setForeground(ColorValue color, int row, int column);
	ColorValue getForeground(int row, int col);
	void clearRows();
}
