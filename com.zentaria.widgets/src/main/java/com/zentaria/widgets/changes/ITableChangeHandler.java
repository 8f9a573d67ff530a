/*
 * Declares how a table reports its edits to a handler, which builds them into a widget change read
 * through getChange. The edits include cell values, checks, text and items, selection, added and
 * removed rows and columns, sorting, column titles, auto fit and leaving grid mode.
 */
package com.zentaria.widgets.changes;

import com.zentaria.util.methods.ColorValue;
import com.zentaria.widgets.CsTable;
import com.zentaria.widgets.CsTableColumn;
import com.zentaria.widgets.CsTableSelection;

public interface ITableChangeHandler {
  public WidgetChange getChange();

  void setSelection(CsTableSelection selection, boolean touchChangeObject);

  void setCellValue(CsTable.CsTableCell cell, Object value, boolean checked, CsTableColumn.DataType dataType);

  void setCellChecked(CsTable.CsTableCell cell, boolean b);

  void setCellValueObject(CsTable.CsTableCell cell, ColorValue cv);

  void setCellText(CsTable.CsTableCell cell, String text);

  void setCellItems(CsTable.CsTableCell cell, String[] items, String[] originalValues);

  void clear();

  void selectRow(int r);

  void clearCells();

  public void removeRow(int row);

  void rowAdded();

  void columnAdded();

  void columnRemoved(int column);

  void autoFitChanged();

  public void clearRows();
  
  public void sortRows();
  
  public void setColumnTitle(int columnIndex, String newTitle);

  public void refreshView();

  public void leaveGridMode();
}
