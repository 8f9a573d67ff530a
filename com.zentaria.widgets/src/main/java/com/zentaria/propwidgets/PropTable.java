/*
 * Property table whose column count follows its data. When the first data row's width differs from
 * the table's, applyToWidget first rewrites the column annotations, resizes the per-column arrays,
 * and adds or removes table columns, and only then runs the inherited load. Add and delete column
 * actions run inside the model queue action: the add appends a column filled with the default
 * value, and the delete removes the selected column. Files load as CSV or as space-separated data,
 * according to the file type.
 */
package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.CsCheckColumn;
import com.zentaria.widgets.CsTableSelection;
import com.zentaria.widgets.CsTextColumn;
import com.zentaria.widgets.actions.CsAction;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PropTable extends PropTableWidget {

  private int headerRow = -1;

  public PropTable(String selection, boolean showButtons, boolean hasHandleArray) {
    super(selection, showButtons, hasHandleArray);
  }

  @Override
  protected void setHeaderCell(final int ri, final int ci) {
    super.setHeaderCell(ri, ci);
    // When the column index equals headerRow, all columns take their titles from the table
    // annotation's column titles.
    if (ci == headerRow) {
      String[] columnNames = this.getProperty2().getAnnotations().getTableInfo().getColumnTitles();
      for (int i = 0; i < columnNames.length; i++) {
        table.getColumn(i).setTitle(columnNames[i]);
      }
    }
  }

  @Override
  protected void applyToWidget() {
    String[][] data = getTableData();
    // An empty table skips this step because it has no first row to measure.
    if ((data.length > 0) && (data[0].length != table.getColumnCount())) {
      // The number of columns has changed.
      updateColumnInfo();
      growColumnArrays();
      adjustColumns();
    }
    super.applyToWidget();
  }

  @Override
  protected void doLoadFromFile(String filepath) {
    if (getProperty2() instanceof IPropertyWrapper) {
      IPropertyWrapper p = (IPropertyWrapper)getProperty2();
      // The CSV check decides the separators: comma, semicolon and tab for CSV files, otherwise a
      // single space.
      boolean isCommaSeparated = new FlFileTypes(FlFileTypes.Type.CSV).accept(
        new File(filepath));
      PropAnnotationInfo.TableInfo tp = getProperty2().getAnnotations().getTableInfo();
      String[][] table = isCommaSeparated ?
                         p.readTable(filepath, 0, new char[] {',', ';',
                                               '\t'}, tp.getImportSettings())
                         : ( (IPropertyWrapper)getProperty2()).readTable(
        filepath, 0, new char[] {' '}, tp.getImportSettings());
      getProperty2().set(table);
    }
  }

  @Override
  protected void afterStore() {
    super.afterStore();
    // After every store the column annotations are resized to match the data just written.
    updateColumnInfo();
  }

  /**
   * Rewrites the table annotations so each per-column array has one entry per data column, or the
   * title count when the column count is fixed or the table has no rows.
   */
  private void updateColumnInfo() {
    PropertyBinding p = getProperty2();
    String[][] data = p.getStringMatrix();
    PropAnnotationInfo.TableInfo tp = p.getAnnotations().getTableInfo();
    PropAnnotationInfo.TableInfo.ColumnInfo cp = tp.getColumnInfo();
    int columnCount = (data.length == 0) ? 0 : data[0].length;
    // With a fixed count the titles decide the length even when the data is wider or narrower; so they do for a table
    // left with no rows (Clear table), whose data has no columns to count.
    if ( (columnCount != tp.getColumnTitles().length) && (tp.hasFixedColumnCount() || data.length == 0)) {
      columnCount = tp.getColumnTitles().length;
    }
    boolean[] editables = new boolean[columnCount];
    int[] widths = new int[columnCount];
    boolean[] sortables = new boolean[columnCount];
    boolean[] resizables = new boolean[columnCount];
    List<Integer> leftColumns = new ArrayList<>(), rightColumns = new ArrayList<>();
    boolean[] freezeStates = new boolean[columnCount];
    boolean[] lockStates = new boolean[columnCount];
    boolean[] showStates = new boolean[columnCount];
    // Each column's settings are read back from the column info for the new count. For example,
    // growing from 3 to 5 columns reads the settings for indexes 3 and 4 as well.
    for (int i = 0; i < editables.length; i++) {
      editables[i] = cp.isCheckBox(i);
      widths[i] = cp.getWidth(i);
      sortables[i] = cp.isSortable(i);
      resizables[i] = cp.isResizable(i);
      if (cp.isLeftColumn(i)) {
        leftColumns.add(i);
      }
      if (cp.isRightColumn(i)) {
        rightColumns.add(i);
      }
      freezeStates[i] = cp.isFrozen(i);
      lockStates[i] = cp.isLocked(i);
      showStates[i] = cp.isShown(i);
    }
    tp.setCheckBoxes(editables);
    tp.setColumnWidths(widths);
    tp.setSortable(sortables);
    tp.setResizable(resizables);
    tp.setShown(showStates);
    // The left and right column indexes are collected as lists and then copied into int arrays for
    // the annotation.
    int[] md = new int[leftColumns.size()];
    for (int i = 0; i < md.length; i++) {
      md[i] = leftColumns.get(i);
    }
    tp.setLeftColumns(md);
    md = new int[rightColumns.size()];
    for (int i = 0; i < md.length; i++) {
      md[i] = rightColumns.get(i);
    }
    tp.setRightColumns(md);
    tp.setFrozen(freezeStates);
    tp.setLocked(lockStates);

  }

  private void growColumnArrays() {
    PropertyBinding p = getProperty2();
    String[][] data = p.getStringMatrix();
    PropAnnotationInfo.TableInfo tp = p.getAnnotations().getTableInfo();
    PropAnnotationInfo.TableInfo.ColumnInfo cp = tp.getColumnInfo();
    int columnCount = (data.length == 0) ? 0 : data[0].length;
    int oldCount = columnTitles.length;
    // Arrays.copyOf truncates arrays when columns are removed and pads them with defaults when
    // columns are added; only the added slots are then filled.
    columnTitles = Arrays.copyOf(columnTitles, columnCount);
    columnSortFlags = Arrays.copyOf(columnSortFlags, columnCount);
    columnTexts = Arrays.copyOf(columnTexts, columnCount);
    columnEditable = Arrays.copyOf(columnEditable, columnCount);
    columnSortable = Arrays.copyOf(columnSortable, columnCount);
    columnResizable = Arrays.copyOf(columnResizable, columnCount);
    columnWidths = Arrays.copyOf(columnWidths, columnCount);
    for (int ci = oldCount; ci < columnCount; ci++) {
      columnTitles[ci] = cp.isResizable(ci);
      columnSortFlags[ci] = cp.isSortable(ci);
      columnTexts[ci] = cp.getColumnText(ci);
      columnEditable[ci] = cp.isLeftColumn(ci);
      columnSortable[ci] = cp.isRightColumn(ci);
      columnResizable[ci] = cp.isAutoResize(ci);
      columnWidths[ci] = cp.getWidth(ci);
    }
    // When shrinking from 5 to 3 columns, restrictions keyed 3 and 4 are dropped. An empty result
    // becomes null rather than an empty map.
    if (columnRestrictions != null && oldCount > columnCount) {
      // Drop restrictions on removed columns.
      Map<Integer, Set<String>> newRestrictions = new HashMap<>();
      for (Map.Entry<Integer, Set<String>> e : columnRestrictions.entrySet()) {
        int col = e.getKey().intValue();
        if (col < columnCount) {
          newRestrictions.put(e.getKey(), e.getValue());
        }
      }
      columnRestrictions = !newRestrictions.isEmpty() ? newRestrictions : null;
    }
  }

  private void adjustColumns() {
    try {
      // updating and suspended events keep column creation from being handled as user
      // edits.
      updating = true;
      table.suspendEvents();
      CsTableSelection selection = table.getSelection();
      PropertyBinding p = getProperty2();
      String[][] data = p.getStringMatrix();
      PropAnnotationInfo.TableInfo.ColumnInfo cp = p.getAnnotations().getTableInfo().getColumnInfo();
      int rowCount = data.length;
      int requestedColumnCount = (rowCount == 0) ? 0 : data[0].length;
      int currentColumnCount = table.getColumnCount();
      // New columns are check or text columns, according to the column info. Only the cells
      // present in both the data and the table are copied.
      if (requestedColumnCount > currentColumnCount) {
        for (int ci = currentColumnCount; ci < requestedColumnCount; ci++) {
          if (cp.isCheckBox(ci)) {
            new CsCheckColumn(table, cp.getTitle(ci), cp.getWidth(ci), cp.isSortable(ci));
          }
          else {
            new CsTextColumn(table, cp.getTitle(ci), cp.getWidth(ci), cp.isSortable(ci));
          }
        }
        for (int ri = 0; ri < Math.min(rowCount, table.getRowCount()); ri++) {
          for (int ci = 0; ci < Math.min(requestedColumnCount, table.getColumnCount()); ci++) {
            table.setCellValue(data[ri][ci], ri, ci);
          }
        }
        // Adding or removing columns resets the selection to column 0 of the first selected row,
        // because the old column may no longer exist.
        if (!selection.isEmpty()) {
          table.selectCell(selection.getFirstRow(), 0);
        }
      }
      else if (currentColumnCount > requestedColumnCount) {
        // Removal runs from the last column down so that the earlier indexes stay valid.
        for (int ci = currentColumnCount - 1; ci >= requestedColumnCount; ci--) {
          table.removeColumn(ci);
        }
        if (!selection.isEmpty()) {
          table.selectCell(selection.getFirstRow(), 0);
        }
      }
    }
    finally {
      table.resumeEvents();
      updating = false;
    }
  }

  @Override
  protected List<CsAction> createTableActions(PropAnnotationInfo.TableInfo tp) {
    List<CsAction> ret = new ArrayList<>(1);
    // Column actions come first, followed by the inherited table actions.
    if (tp.canAddColumns()) {
      ret.add(new PropTableAction(PropTableAction.Type.ADD_COL, this));
    }
    if (tp.canDeleteColumns()) {
      ret.add(new PropTableAction(PropTableAction.Type.DELETE_COL, this));
    }
    ret.addAll(super.createTableActions(tp));
    return ret;
  }

  public void addColumn() {
    // Runs inside the model queue's action rather than calling doAddColumn directly.
    modelQueue.runWithAction(new IPropertyContext.Action() {
      @Override
      public void execute() {
        doAddColumn();
      }
    });
  }

  private void doAddColumn() {
    String[][] data = getTableData();
    PropertyBinding p = getProperty2();
    PropAnnotationInfo.TableInfo.ColumnInfo cp = p.getAnnotations().getTableInfo().getColumnInfo();
    // An empty table becomes one row with no columns, so adding a column yields a single cell
    // holding the default value.
    if (data.length == 0) {
      data = new String[1][0];
    }
    String[][] newData = FlStringUtil.addColumn(data, cp.getDefaultValue());
    // A single row is stored by index.
    if (newData.length == 1) {
      // A single-row result is written with setIndex at row 0; larger results are set as a whole.
      p.setIndex(newData[0], 0);
    }
    else {
      p.set(newData);
    }
  }

  public void deleteColumn() {
    modelQueue.runWithAction(new IPropertyContext.Action() {
      @Override
      public void execute() {
        doDeleteColumn();
      }
    });
  }

  private void doDeleteColumn() {
    CsTableSelection selection = table.getSelection();
    String[][] data = getTableData();
    PropertyBinding p = getProperty2();
    int rowCount = data.length;
    int columnCount = (rowCount == 0) ? 0 : data[0].length;
    int row = selection.getRow();
    int column = selection.getColumn();
    // Nothing is deleted unless the selected cell lies inside the data, so an empty table or an
    // empty selection does nothing.
    if ( (row < 0) || (row >= rowCount) || (column < 0) || (column >= columnCount)) {
      return;
    }
    p.set(FlStringUtil.removeColumns(data, new int[] {column}));
  }
}
