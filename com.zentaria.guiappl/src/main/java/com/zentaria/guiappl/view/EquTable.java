/*
 * Shows model parameters as columns of an editable table, where table row r is index r of every
 * parameter along the outer or inner level. addColumn collects the parameters and column settings.
 * The first refreshFrom builds the columns and the add/delete actions, plus load/save when
 * enabled, and each refreshFrom copies parameter values into cells. Edits go back cell by cell
 * through cellValueChanged, or all at once through commit, while the updatingFromModel flag makes
 * refreshFrom and fireChanged return early during writes the table makes itself. fireChanged sets
 * which cells are editable from each parameter's enabled state.
 */
package com.zentaria.guiappl.view;

import com.zentaria.model.internal.ParameterContainer;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.widgets.CsCheckColumn;
import com.zentaria.widgets.CsChoiceColumn;
import com.zentaria.widgets.CsTable;
import com.zentaria.widgets.CsTextColumn;
import com.zentaria.widgets.actions.CsActionContext;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.events.CsTableChangeEvent;
import com.zentaria.widgets.events.CsTableRowMovedEvent;
import com.zentaria.widgets.events.CsTableSelectionEvent;
import com.zentaria.widgets.events.CsWidgetEvent;
import com.zentaria.widgets.events.ICsTableListener;
import com.zentaria.widgets.menus.CsMenuManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.Vector;

/**
 * A table for showing and editing parameter values, one parameter per column.
 */
public class EquTable extends AbstractFeatureWidget implements ICsTableListener {
  
  /**
   * Level of the parameter values that the rows of the table index.
   */
  public enum Level {
    /**
     * Rows index the outer level of the parameter values.
     */
    OUTER,
    
    /**
     * Rows index the inner level of the parameter values.
     */
    INNER,
    
  }
  
  /**
   * Chooses the index pair for every read and write: OUTER addresses row r as (r, 0), INNER as (0,
   * r).
   */
  private EquTable.Level level;
  private CsTable table;
  /**
   * One parameter display per table column; column c reads and writes rows.get(c). columnTypes and
   * columnWidths are parallel lists with the same index.
   */
  private Vector<ParameterDisplay> rows = new Vector<ParameterDisplay>();
  private Vector<String> columnTypes = new Vector<String>();
  private Vector<Integer> columnWidths = new Vector<Integer>();
  /**
   * Editable flag per column and header name per column. Both may come from a parameter's
   * annotations in addColumn; otherwise buildColumns fills the flags with true and derives the
   * names.
   */
  private boolean[] columnEditable;
  private String[] columnNames;
  private String name;
  private int visibleRows;
  private boolean actionsEnabled;
  private boolean loadSaveEnabled;
  private boolean allowEmptyRows;
  
  /**
   * True while this table writes to its own parameters. refreshFrom skips refilling and
   * fireChanged skips its work while it is set, and each writer clears it in a finally block.
   */
  private boolean updatingFromModel = false;
  
  /**
   * Create a table. Each parameter added with {@link #addColumn} is displayed as a column.
   * 
   * @param name The name of the table.
   * @param level The {@code Level} of the table.
   */
  public EquTable(ApplFeatureViewInfo info, String name, Level level, int visibleRows) {
    // Delegates with actions enabled.
    this(info, name, level, visibleRows, true);
  }
  
  /**
   * Create a table. Each parameter added with {@link #addColumn} is displayed as a column.
   * 
   * @param name The name of the table.
   * @param level The {@code Level} of the table.
   * @param actionsEnabled whether the table has the add and delete row actions.
   */
  public EquTable(ApplFeatureViewInfo info, String name, Level level, int visibleRows, boolean actionsEnabled) {
    super(info); 
    this.table = new CsTable(name + "_table");
    table.setScrollEnabled(true, true);
    table.addTableListener((ICsTableListener)this);
    this.widget = table;
    this.name = name;
    this.level = level;
    this.visibleRows = visibleRows;
    this.actionsEnabled = actionsEnabled;
    // allowEmptyRows also stays false here, so deleteRow keeps at least one row.
    loadSaveEnabled = false;
  }

  public EquTable(ApplFeatureViewInfo info, String name, Level level, int visibleRows, boolean actionsEnabled, boolean loadSaveEnabled) {
    // Delegates with allowEmptyRows false.
    this(info, name, level, visibleRows, actionsEnabled, loadSaveEnabled, false);
  }
  
  public EquTable(ApplFeatureViewInfo info, String name, Level level, int visibleRows, boolean actionsEnabled, boolean loadSaveEnabled, 
      boolean allowEmptyRows) {
    super(info);
    table = new CsTable(name + "_table");
    table.setScrollEnabled(true, true);
    table.addTableListener((ICsTableListener)this);
    widget = table;
    this.name = name;
    this.level = level;
    this.visibleRows = visibleRows;
    this.actionsEnabled = actionsEnabled;
    this.loadSaveEnabled = loadSaveEnabled;
    this.allowEmptyRows = allowEmptyRows;
  }

  /**
   * Add a column to the table.
   *
   * @param parameter The name of the parameter.
   * @param width The width of the column.
   */
  public void addColumn(String parameter, int width) {
    ParameterDisplay pd = featureInfo.getData().getDataSet(parameter);
    ParamSpec ps = featureInfo.getData().getParamSpec(parameter);
    
    // Use the table settings from the parameter's annotations, if any.
    if (ps.getAnnotations().getTableInfo() != null) {
      // Each annotated parameter overwrites columnEditable and columnNames, so the last annotated
      // column added decides them for the whole table. actionsEnabled is ANDed, so any annotated
      // parameter without append-row support turns the actions off.
      actionsEnabled = actionsEnabled & ps.getAnnotations().getTableInfo().hasAppendRow();
      columnEditable = ps.getAnnotations().getTableInfo().getEditableColumns();
      columnNames = ps.getAnnotations().getTableInfo().getHeaders();
    }
    
    rows.add(pd);
    // Every column added here is a text column; buildColumns also handles "check" and "choice".
    columnTypes.add("text");
    columnWidths.add(width);
  }

  @Override
  public void refreshFrom(ModelDataAccess data) {
    {  
      // Get fresh parameter displays.
      Vector<ParameterDisplay> rows2 = new Vector<ParameterDisplay>();

      // Column order stays the same, because each parameter is looked up again by the name of the
      // one in the same position.
      for (ParameterDisplay row : rows) {
        rows2.add(featureInfo.getData().getDataSet(row.getName()));     
      } 
      rows = rows2;
    }

    int numParams = rows.size();
    
    // Columns are built once, on the first refresh; later calls reuse them.
    if (table.getColumnCount() == 0) 
      buildColumns();

    // A refresh that runs while this table writes to its parameters must not clear and refill the
    // cells under that write.
    if (updatingFromModel ) {
      return;
    }
 
    // Fill the table from the parameters.
    if (numParams > 0) {
      table.beginUpdate();
      table.clearTable();

      // The first parameter sets the row count. Example: if column 0 has length 3 and column 1 has
      // length 2, three rows are filled and cell (2, 1) gets column 1's default value, which is
      // also written into that parameter at index 2.
      int numRows = rows.get(0).getLength(); 
      for (int r = 0; r < numRows; r++)
        for (int c = 0; c < numParams; c++) {
          String value = null;
          if (r >= rows.get(c).getLength()) 
            value = rows.get(c).getDefaultValue();          
          if (level == EquTable.Level.OUTER) {
            if (value == null)
              value = rows.get(c).getStringAt(r, 0);
            else
              rows.get(c).setCellValue(value, r, 0);
          } else {
            if (value == null)
              value = rows.get(c).getStringAt(0, r);
            else
              rows.get(c).setCellValue(value, 0, r);
          }         
          // Grows the table one row at a time as the loop reaches a row it lacks.
          if (table.getRowCount() <= r) {
            table.addEmptyRow();
          }
          table.setCellValue(value, r, c);
        }
      table.endUpdate();
    }
  }
  
  @Override
  public void commit() {
    // Copies every cell to its parameter at the same index pair refreshFrom reads: OUTER uses
    // setValue at r, INNER writes cell (0, r). It neither sets the flag nor fires a change.
    for (int r = 0; r < table.getRowCount(); r++) 
      for (int c = 0; c < table.getColumnCount(); c++) {
        String value = table.getCellValue(r, c);        
        if (level == EquTable.Level.OUTER) {
          rows.get(c).setValue(value, r);
        } else {
          rows.get(c).setCellValue(value, 0, r);
        }
      }
  }

  @Override
  public void cellValueChanged(CsTableChangeEvent event) {
    CsTable.CsTableCell cell = event.getCell();
    // The value is trimmed before it reaches the parameter, so leading and trailing spaces typed
    // in a cell are dropped.
    String value = table.getCellValue(cell.row, cell.column).trim();
    // Set before writing, so refreshFrom does not refill the table during the write. fireChanged
    // in the finally block runs after the flag is cleared, so editability is updated even if the
    // write throws.
    updatingFromModel = true;
    try {
    if (level == EquTable.Level.OUTER) {
      rows.get(cell.column).setValue(value, cell.row);
    } else {
      rows.get(cell.column).setCellValue(value, 0, cell.row);
    }
    } finally {
    updatingFromModel = false;
    fireChanged();
    }
  }

  @Override
  public void tableDataSet(CsWidgetEvent event) {}

  @Override
  public void selectionChanged(CsTableSelectionEvent event) {}

  @Override
  public void editorSaved() {}

  @Override
  public void editorCanceled() {}

  @Override
  public void rowRemoved(CsWidgetEvent event) {}

  @Override
  public void cleared(CsWidgetEvent event) {}

  @Override
  public void rowMoved(CsTableRowMovedEvent event) {}

  @Override
  public void columnHeaderClicked(int column) {}

  @Override
  public void fireChanged() {
    if (updatingFromModel)
      return;
    
    // Each column walks only the indices its own parameter has. OUTER sets editability cell by
    // cell from the enabled state at that index. INNER sets the whole column from index 0 alone,
    // repeating the same call once per row.
    for (int c = 0, maxc = rows.size(); c < maxc; c++) {
      int numRows = rows.get(c).getLength();
      ParameterView pv = featureInfo.getData().getEntityGroup(rows.get(c).getName());
      
      for (int r = 0; r < numRows; r++) {        
        if (level == EquTable.Level.OUTER) {
          boolean b = pv.isEnabled(r);
          table.getColumn(c).setCellEditable(b, r);
        } else {
          boolean b = pv.isEnabled(0);
          table.getColumn(c).setEditable(b);
        }
        
      }
    }
  }
  
  public void deleteRow() {
    // Needs a selected cell; its row is deleted and its column is used for reselecting.
    CsTable.CsTableCell cell = table.getSelectedCell();
    if (cell == null)
      return;
    // Unless empty rows are allowed, the last remaining row cannot be deleted.
    if (allowEmptyRows == false && table.getRowCount() == 1)
      return; // Do nothing
    
    updatingFromModel = true;
    try {
      // Removes the value at the selected index from every parameter before the table row goes,
      // with the flag set so refreshFrom or fireChanged calls during the removal do nothing.
      for (ParameterDisplay row : rows)
        row.removeValue((level == EquTable.Level.OUTER ? cell.row : 0), (level == EquTable.Level.OUTER ? 0 : cell.row));
    } finally {
      updatingFromModel = false;
    }

    table.beginUpdate();
    table.clearSelection();
    table.removeRows(cell.row);
    // Hook for subclasses, called after the table row is removed and before endUpdate.
    onRowsChanged();

    table.endUpdate();
    // Keeps the selection on the same row, or moves it to the new last row. Example: with 3 rows
    // and row 2 deleted, 2 rows remain and row 1 is selected; if no row remains, nothing is
    // selected.
    if (cell.row < table.getRowCount())
      table.selectCell(cell.row, cell.column);
    else if (table.getRowCount() > 0)
      table.selectCell(table.getRowCount() - 1, cell.column);
  }
  
  public void onRowsChanged() { }
  
  public void addRow() {
    updatingFromModel = true;
    try {
      for (ParameterDisplay pd : rows) {
        // Appends each parameter's default value at the index equal to the current row count,
        // before the table gets its new row. Example: with 4 rows, each parameter gets its default
        // at index 4.
        String initVal = pd.getDefaultValue();
        pd.setValue(initVal, table.getRowCount());
      }
    } finally {
      updatingFromModel = false;
      fireChanged();
    }

    // The empty row is added, then refreshFrom refills every cell, so the new row shows the
    // defaults now stored in the parameters.
    table.addEmptyRow();
    refreshFrom(featureInfo.getData());
    return;
  }  
  /**
   * Load row by row, cell by cell. Each row may have only as many columns as the number of columns in the GUI table.
   */
  public void loadFromFile(File location) throws FileNotFoundException {    
    // The scanner opens first, so a missing file throws FileNotFoundException before the table or
    // parameters are touched.
    Scanner scanner = new Scanner(location);
    // Removes every existing value from every parameter, from the last row down to 0, so each
    // removal index is still valid after the ones before it.
    for (int row = table.getRowCount() - 1; row >=0; row--) 
          for (ParameterDisplay pd : rows) 
            pd.removeValue((level == EquTable.Level.OUTER ? row : 0), (level == EquTable.Level.OUTER ? 0 : row));
   
    // From here on the file fills only table cells; the parameters emptied above receive values
    // when commit copies the cells back.
    table.clearTable();
    try {
      // Counts only non-blank lines, so blank lines in the file leave no empty rows.
      int row = 0;
      while (scanner.hasNextLine()) {
        Scanner sc = new Scanner(scanner.nextLine());
        try {
          // Skip empty lines.
          if (!sc.hasNext())
            continue;
          table.addEmptyRow();
          // Tokens are split on whitespace; the last column takes the rest of the line, and
          // missing tokens leave empty cells. Example: with three columns, "1 2 3 4" gives "1",
          // "2", "3 4", and "1" gives "1", "", "".
          for (int col = 0; col < table.getColumnCount(); col++) 
            if (!sc.hasNext()) 
              table.setCellValue("", row, col);
            else if (col == table.getColumnCount()-1) 
              table.setCellValue(sc.nextLine().trim(), row, col);
            else
              table.setCellValue(sc.next().trim(), row, col);
          row++;
        } finally {
          // Runs also when a blank line jumps to the next iteration through continue.
          sc.close();
        }
      }
    } finally {
      scanner.close();
    }   
    return;

  }
  
  public void saveToFile(File location) throws FileNotFoundException {
    int rowCount = table.getRowCount();
    int columnCount = table.getColumnCount();
    PrintWriter out = new PrintWriter(location);
    try {
      boolean hasRows = false;
      StringBuilder line = new StringBuilder();
      for (int row = 0; row < rowCount; row++) {
        // Build the line.
        line.setLength(0);
        for (int col = 0; col < columnCount; col++) {
          String e = table.getCellValue(row, col).trim();
          // Whitespace is removed from all but the last column, so each of those cells stays one
          // token for loadFromFile. The last column keeps inner spaces because loading gives it
          // the rest of the line. Example: cells "a b", "c", "d e" are written as "ab c d e".
          if (col < columnCount-1)
            e = e.replaceAll("\\s", "");
          // Empty cells add nothing to the line, not even a separator.
          if (e.length() > 0) {
            if (col > 0)  
              line.append(' ');
            line.append(e);
          }
        }
        // Write the line.
        if (line.length() > 0) {
          // Lines with no text are skipped, and line breaks go only between written lines, so the
          // file ends without a newline.
          if (hasRows)
            out.println();
          out.print(line);
          hasRows = true;  
        }
      }
    } finally {
      out.close();
    }
  }

  private void buildColumns() {    
    // h is summed but never used.
    int h = 0;
    for (Integer width : columnWidths)
      h += width;
    table.setVisibleRowCount(visibleRows, visibleRows);
    
    // Without annotation data, every column is editable.
    if (columnEditable == null) {
      columnEditable = new boolean[columnTypes.size()];
      Arrays.fill(columnEditable, true);
    }
    for (int i = 0; i < columnTypes.size(); i++) {
      ParameterContainer env = featureInfo.getData().getParameterContainer(rows.get(i).getName());
      String unit = rows.get(i).getDisplayName();
      String name;
      // Header names from annotations are indexed by column, so that array needs an entry for each
      // column. Otherwise the header is the parameter description, with the display name appended
      // in the shown format when it is not null.
      if (columnNames != null)
        name = columnNames[i];
      else
        name = rows.get(i).getDescr(env, 0) + (unit == null ? "" : "_x# (" + rows.get(i).getDisplayName() + ")");
      if (columnTypes.get(i).equals("text"))
        new CsTextColumn(table, name, columnWidths.get(i), columnEditable[i]);
      if (columnTypes.get(i).equals("check"))
        new CsCheckColumn(table, name, columnWidths.get(i), columnEditable[i]);
      if (columnTypes.get(i).equals("choice")) {
        String[][] values = rows.get(i).getValidValues();
        // Choice columns take two arrays from the parameter's valid values, index 0 then index 1.
        new CsChoiceColumn(table, name, columnWidths.get(i), columnEditable[i], values[0], values[1]);
      }
    }
    
    if (actionsEnabled) {
      CsActionContext actionContext = new CsActionContext(CsActionContext.Type.WIDGET, table.getTag());
      CsActionManager actionManager = new CsActionManager(actionContext);
  
      // This one list drives both the action manager and the context menu; load and save are added
      // only when enabled.
      List<EquTableAction.Type> eta = new ArrayList<EquTableAction.Type>();
      eta.add(EquTableAction.Type.ADD);
      eta.add(EquTableAction.Type.DELETE);
      if (loadSaveEnabled) {
        eta.add(EquTableAction.Type.LOAD);
        eta.add(EquTableAction.Type.SAVE);
      }
      for (EquTableAction.Type type : eta) {
        actionManager.addAction(new EquTableAction(type, this));
      }
      table.setActionManager(actionManager);
      // Table context menu
      CsMenuManager mm = new CsMenuManager();
      mm.addMenu("tree", "Tree", null); 
      // Menu sub items
      for (EquTableAction.Type type : eta)
        mm.addAction(type.getTag(), "tree");
  
      table.setMenuManager(mm);
    }
  }
  
  @Override
  public FeatureWidget[] getSubWidgets() {
    // The toolbar lists the same actions, in the same order, as buildColumns registers; without
    // actions, the base class result is returned.
    if (actionsEnabled) {
      EquTableAction.Type[] actionTypes; // The actions of the toolbar
      if (loadSaveEnabled)
        actionTypes = new EquTableAction.Type[]{EquTableAction.Type.ADD, EquTableAction.Type.DELETE, EquTableAction.Type.LOAD, EquTableAction.Type.SAVE};
      else
        actionTypes = new EquTableAction.Type[]{EquTableAction.Type.ADD, EquTableAction.Type.DELETE};
      EquTableToolBar toolBar = new EquTableToolBar(name + "toolbar", actionTypes, this);
      return new FeatureWidget[]{toolBar};
    } else {
      return super.getSubWidgets();
    }
  }
  
  @Override
  protected void attach() {
    // Registers this table as a handler on each parameter currently in rows; detach removes it
    // from the parameters in rows at that time.
    for (ParameterDisplay parameter : rows)
      parameter.addHandler(this);
  }

  @Override
  protected void detach() {
    for (ParameterDisplay parameter : rows)
      parameter.removeHandler(this);
  }

}
