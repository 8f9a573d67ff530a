/*
 * An editable table addressed by row and column index. Cells carry text, values, colors,
 * properties and editability, and columns carry titles, widths, alignment, sorting and resizing.
 * Selection is read and set as a CsTableSelection. Selection, cell edits and header clicks go to
 * the ITableHandler given to setTableHandler, and keys pressed while editing go to the IKeyHandler
 * from setEditKeyHandler.
 */
package com.zentaria.widgets.tk.interfaces;

import com.zentaria.widgets.tk.actionhandlers.IKeyHandler;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.widgets.CsTableSelection;
import com.zentaria.widgets.tk.actionhandlers.ITableHandler;

/**
 * An editable table.
 */
public interface ITkTable extends ITkWidget {
	boolean isReady();
	void setTableHandler(ITableHandler handler);
	void setSelection(CsTableSelection selection);
	void clearSelection();
	void removeColumn(int position);
	int getRowCount();
	/**
	 * Removes the rows from rowStart to rowEnd; removeRows takes any set of row indices instead.
	 */
	void removeRowRange(int rowStart, int rowEnd);
	int getColumnCount();
	String getCellText(int row, int column);
	void setCellText(String text, int r, int c);
	void setColumnAlignment(int columnPosition, int alignment);
	/**
	 * Column comes before row here and in isCellEditable. setCellText, setCellValue, setCellColor
	 * and setCellStyle take the value first, then row before column; callers must keep each
	 * method's own order.
	 */
	void setCellEditable(int c, int r, boolean flag);
	void setCellValue(Object value, int r, int c);
	String getColumnTitle(int columnPosition);
	void setColumnTitle(int c, String title);
	int getColumnWidth(int c);
	void setColumnWidth(int columnPosition, int width);
	boolean isColumnEditable(int columnPosition);
	void setColumnEditable(int columnPosition, boolean editable);
	boolean isCellEditable(int c, int r);
	void setEditable(boolean editable);
	void setScrollbars(boolean scrollHorizontal, boolean scrollVertical);
	void setEditKeyHandler(IKeyHandler keyHandler);
	void stopEditing();
	void setCellProperty(int row, int column, String property);
	void appendRow();
	void resetData();
	void refresh();
	void setColumnData(String[][] columnData, String[][][] itemData);
	Object getValue();
	void insertText(String text, boolean always);
	void commitEdits();
	void focusCell(int row, int column);
	void setAutoFit(boolean autoFit);
	void reload();
	void setTableVisible(boolean visible);
	void setColumnSortable(int columnIndex, boolean sortable);
	void setSortIndicator(int column, int order);
	void setHeaderVisible(boolean visible);
	void setColumnResizable(int column, boolean resizable);
	Object getValueAt(int index, int columnIndex);
	void setValueAt(Object value, int index, int columnIndex);
	void setChoiceValueAt(int index, String[] descriptions, int row, int column);
	/**
	 * Sets up one column in a single call from its title, type, width, alignment, editing and
	 * sorting flags, choices and descriptions.
	 */
	void configureColumn(String title, int type, int width, int alignment, boolean editable, boolean sortable, Object choices, Object descriptions);
	ColorValue getCellColor(int row, int column);
	void setCellColor(ColorValue color, int row, int column);
	void setCellStyle(ColorValue value, int rowIndex, int columnIndex);
	void configureControl();
	void hookListeners();
	CsTableSelection getSelection();
	void removeRows(int[] rows);
	void clearRows();
}
