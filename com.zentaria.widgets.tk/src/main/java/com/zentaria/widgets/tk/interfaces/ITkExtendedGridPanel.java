package com.zentaria.widgets.tk.interfaces;

import java.util.Map;
import java.util.Set;

/**
 * A grid panel with column and row sizes that can be read back.
 */
public interface ITkExtendedGridPanel extends ITkAbstractGridPanel {
	void setColumnWidths(Map<Integer, Integer> columnSizes);
	void setRowHeights(Map<Integer, Integer> rowSizes);
	void setTitle(String title);
	String getTitle();
	void setInitialState(boolean initialized2);
	void setStretchColumns(Set columns);
	void setStretchRows(Set rows);
	void setColumnSizes(Map<Integer,Integer> pendingSizes);
	Map<Integer, Integer> getColumnSizes();
}
