package com.zentaria.widgets.tk.swt;

import com.zentaria.util.classes.FontSpec;
import org.eclipse.swt.graphics.FontData;
import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.widgets.CsDisplayTable;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.tk.actionhandlers.IDisplayTableHandler;
import com.zentaria.widgets.tk.interfaces.ITkDisplayTable;
import com.zentaria.widgets.tk.swt.internal.SWTPopupMenuManager;
import com.zentaria.widgets.tk.swt.internal.SWTResourceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class SWTDisplayTable extends SWTWidget implements ITkDisplayTable {

  private List<TableColumnHandler> columns = new ArrayList<>();
  private int clickedColumn = -1;
  private boolean multiSelect;
  private final int[] columnStyles;
  protected IDisplayTableHandler handler = null;
  
  private Listener selectionListener = new Listener() {
    @Override
    public void handleEvent(Event event) {
      onTableEvent(event);
    }};

  public SWTDisplayTable(boolean multiSelect, int[] columnStyles) {
    this.multiSelect = multiSelect;
    this.columnStyles = columnStyles;
  }

  @Override
  protected Control createControl(Composite parent) {
    return new Table(parent, (multiSelect ? SWT.MULTI : SWT.SINGLE) | SWT.BORDER | SWT.FULL_SELECTION);
  }
  
  @Override
  protected void initResourceManager() {
	super.initResourceManager();
    Table table = getTable();
    table.setLinesVisible(true);
    table.setHeaderVisible(true);
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    gridData.heightHint = 200;
    table.setLayoutData(gridData);
  }

  /**
   * {@inheritDoc}
   * 
   * The installed popup menu records the clicked column before it is shown.
   */
  @Override
  public void setPopupMenu(CsMenuManager menuManager, CsActionManager actionManager) {
    if (popupMenuManager != null) {
      popupMenuManager.dispose();
      popupMenuManager = null;
    }
    if (menuManager != null) {
      popupMenuManager = new SWTPopupMenuManager(getControl(), menuManager, actionManager, true);
      Listener listener = new Listener() {
        @Override
        public void handleEvent(Event event) {
          // The clicked column is recorded before the menu opens, so menu actions can read it
          // through getClickedColumn.
          clickedColumn = columnAt(event.x, event.y);
          popupMenuManager.showMenuAt(null, new Point(event.x, event.y));
        }};
      ((SWTPopupMenuManager)popupMenuManager).setListener(listener);
    }
  }

  /** Return the wrapped Table instance. */
  protected Table getTable() {
    return (Table) getControl();
  }

  SWTResourceManager getResourceManager() {
    return resourceManager;
  }

  @Override
  public void setColumns(String[] titles, CsDisplayTable.ColumnTypes[] types) {
    if (titles != null) {
      // A null titles array leaves the columns unchanged, but a non-null one needs types of the
      // same length.
      if (titles.length != types.length) {
        throw new IllegalArgumentException("The number of titles and column types must be equal.");
      }

      Table table = getTable();
      // Redraw stays off while columns are added and is restored in finally, even if a handler
      // constructor throws.
      table.setRedraw(false);
      try {
        for (int i = 0; i < titles.length; ++i) {
          TableColumnHandler column = null;
          // Columns and handlers are appended after the existing ones, so a header column takes the
          // table's column count, not i, as its index.
          switch (types[i]) {
          case TEXT:
            // regular text column
            column = new TextColumnHandler(this, titles[i]);
            break;
          case TEXT_HEADER:
            // text column but with different background (i.e. there is a "table in table")
            column = new SWTDisplayTableTextHeaderColumn(this, titles[i], table.getColumnCount());
            break;
          case IMAGE:
            // icon column
            column = new IconColumnHandler(this, titles[i]);
            break;
          default:
            break;
          }
          columns.add(column);
        }
        
        // The header row is shown only when at least one title is non-null and non-empty, so
        // all-blank titles hide it.
        boolean anyMatch = Arrays.stream(titles).anyMatch( s ->  s != null && !s.isEmpty());
        getTable().setHeaderVisible(anyMatch);
        
      } finally {
        table.setRedraw(true);
      }
    }
  }
  
  @Override
  public void packColumns() {
	  TableColumn[] tableColumns = getTable().getColumns();
	  for(int i=0; i<tableColumns.length; i++)
		  tableColumns[i].pack();
  }
    

  @Override
  public String[] getColumnTitles() {
    TableColumn[] tableColumns = getTable().getColumns();
    String titles[] = new String[tableColumns.length];
    for (int i = 0; i < tableColumns.length; ++i) {
      titles[i] = tableColumns[i].getText();
    }
    return titles;
  }
 
  public CsDisplayTable.ColumnTypes[] getColumnTypes() {
    return columns.stream().map(column -> column.getColumnType()).toArray(len -> new CsDisplayTable.ColumnTypes[len]);
  }
  
  /**
   * Returns the column that was clicked when the popup menu was last opened, or -1 if none of the
   * columns were clicked (i.e. in case of a right-click in the main table).
   * Column order changes are ignored.
   */  
  @Override
  public int getClickedColumn() {
    return clickedColumn;
  }

  public int getSelectionIndex2() {
    return getTable().getSelectionIndex();
  }

  public int[] getSelectionIndices2() {
    return getTable().getSelectionIndices();
  }

  /**
   * Returns the index of the column at the given display coordinates. Returns -1 if the point is
   * outside the range of columns on the right. Horizontal scrolling is taken into account.
   */
  @Override
  public int columnAt(int absX, int absY) {
    Point pt = new Point(absX, absY);
    Table table = getTable();
    // Display coordinates are mapped into table coordinates before hit-testing rows and cell
    // bounds.
    Point tablePt = Display.getCurrent().map(null, table, pt);
    TableItem item = table.getItem(tablePt);
    
    if (item != null) {      
      for (int column = 0; column < table.getColumnCount(); column++) {
        Rectangle itemRect = item.getBounds(column);
        if (itemRect.contains(tablePt)) {
          return column;
        }
      }
      
      // A point on a row but right of the last cell returns -1.
      return -1;
    }
    
    
    // row is empty so now I'll cycle through my columns and check whether the point is between edges
    int column = 0;
    int actualX = 0;
    
    ScrollBar hscroll = table.getHorizontalBar();
    if (hscroll != null && hscroll.isVisible()) {
      // there is a horizontal scroll, so I take into account the relative position of the scrollbar
      actualX = tablePt.x + hscroll.getSelection();
    } else {
      // no horizontal scroll to take into account
      actualX = tablePt.x;
    }
    
    Rectangle clientArea = table.getClientArea();
    TableColumn[] tableColumns = table.getColumns();
    int marginLeft = clientArea.x;
    for (int i=0; i<tableColumns.length; i++) {
      int columnWidth = tableColumns[i].getWidth();
      marginLeft += columnWidth;
      marginLeft += table.getGridLineWidth();
      if (actualX < marginLeft) {
        column = i;
        return column;
      }
    }
    
    return -1;
  }

  /**
   * Remove a single row.
   * 
   * @param index
   *          index of the row to be removed
   */
  @Override
  public void removeRow(int index) {
    Table table = getTable();
    // Out-of-range indices are ignored rather than passed to the table.
    if (index >= 0 && index < getRowCount()) {
      table.remove(index);
    }
  }

  /**
   * Scroll the table to the row identified by the given index.
   * 
   * @param index
   *          index of the row to scroll to
   */
  @Override
  public void scrollToRow(int index) {
    Table table = getTable();
    if (index >= 0 && index < getRowCount()) {
      table.setTopIndex(index);
    }
  }

  /**
   * Set the entire model of the table, replacing every value.
   */
  @Override
  public void setRows(String[][] rows) {    
    if (rows == null || rows.length == 0) {
      clearRows();
    } else {
      Table table = getTable();
      // The table is hidden while rows are rewritten and made visible again in finally.
      table.setVisible(false);
      try {
        int i = 0;
        for (; i < rows.length; ++i) {
          setRow(rows[i], i);
        }
        // Existing rows past the new row count are removed, so the table ends up with exactly
        // rows.length rows.
        if (i < getRowCount()) {
          removeRowsFrom(i);
        }
      } finally {
        table.setVisible(true);
      }
      
      // Assumes columnStyles has no more entries than there are column handlers.
      for(int i=0; i<columnStyles.length; i++)
        columns.get(i).resizeColumn(columnStyles[i]);
    }
  }

  /**
   * Set the text colour for cell [row, column] to the given colour value.
   */
  @Override
  public void setForeground(final ColorValue color, int row, int column) {
    getTable().getItem(row).setForeground(column, resourceManager.createColor(color));
  }

  /**
   * Query the colours for each table cell and return an array of colour values.
   * 
   * @return A new array of colour values. The size has to match the model.
   */
  @Override
  public ColorValue[][] getCellForegrounds() {
    Table table = getTable();
    ColorValue[][] colorValues = new ColorValue[getRowCount()][table.getColumnCount()];
    for (int row = 0; row < colorValues.length; ++row) {
      TableItem item = table.getItem(row);
      for (int col = 0; col < colorValues[row].length; ++col) {
        Color color = item.getForeground(col);
        // Alpha is not read, so the returned colours are always opaque.
        colorValues[row][col] = new CsColor(color.getRed(), color.getGreen(), color.getBlue());
      }
    }
    return colorValues;
  }

  @Override
  public ColorValue getForeground(int row, int column) {
    Color color = getTable().getItem(row).getForeground(column);
    return new CsColor(color.getRed(), color.getGreen(), color.getBlue());
  }

  @Override
  public void setCellValue(int value, int row, int col) {
    TableColumnHandler columnHandler = columns.get(col);
    columnHandler.setItemFontSize(value, getTable().getItem(row));
  }

  /**
   * Query the current values of each table cell.
   * 
   * @return A 2D array of labels for each table entry. The size of the array has to match to the
   *         GUI setup.
   */
  @Override
  public String[][] getRows() {
    Table table = getTable();
    // Column handlers are looked up by table column index, so the handler list must line up with
    // the table's columns.
    String[][] rows = new String[getRowCount()][table.getColumnCount()];
    for (int i = 0; i < rows.length; ++i) {
      TableItem item = table.getItem(i);
      for (int j = 0; j < rows[i].length; ++j) {
        rows[i][j] = columns.get(j).getItemValue(item);
      }
    }    
    return rows;
  }

  /**
   * Set values in the given row and scroll to it if scroll is true.
   * 
   * @param row
   *          the values of the row
   * @param index
   *          index of the row
   * @param scroll
   *          whether to scroll to the row
   */
  @Override
  public void setRowAndScroll(String[] row, int index, boolean scroll) {
    Table table = getTable();
    setRow(row, index);
    if (scroll) {
      table.setTopIndex(index);
    }
  }

  @Override
  public void setRow(String[] row, int index) {
    Table table = getTable();
    // Missing rows up to index are appended, and each column handler initialises each new item.
    while (index >= getRowCount()) {
      TableItem item = new TableItem(getTable(), SWT.NONE);
      for (TableColumnHandler columnHandler : columns) {
        columnHandler.onItemCreated(item);
      }
    }
    TableItem item = table.getItem(index);
    // If row is shorter than the column count, the remaining cells keep their previous values.
    for (int j = 0; j < row.length; ++j) {
      TableColumnHandler columnHandler = columns.get(j);
      columnHandler.setItemValue(row[j], item);
    }
  }

  @Override
  public void clearRows() {
    getTable().removeAll();
  }

  @Override
  public int getRowCount() {
    return getTable().getItemCount();
  }

  @Override
  public int getColumnCount2() {
    return getTable().getColumnCount();
  }
  
  /**
   * Remove all the rows with index from the given start index to the end of the table. The given
   * start index is included.
   * 
   * @param index an integer denoting the first row index to remove
   */
  private void removeRowsFrom(int index) {
    getTable().remove(index, getRowCount() - 1);
  }

  @Override
  public void selectAll() {
    getTable().selectAll();
    // handler must be set before this is called; the table does not raise a selection event for
    // programmatic changes, so the handler is notified here.
    handler.selectionChanged();
  }
 
  @Override
  public void deselectAll2() {
    getTable().deselectAll();
    handler.selectionChanged();
  }

  @Override
  public void setSelectedIndices(int[] indices) {
    // Setting the same selection again is skipped; unlike selectAll2, the handler is not notified
    // here.
    if (Arrays.equals(indices, getSelectionIndices2())) { 
      return;
    }
    getTable().setSelection(indices);
  }
  
  public void setHandler(IDisplayTableHandler handler) {
    this.handler = handler;
  }
 
  private void onTableEvent(Event event) { 
    switch (event.type) {   
    case SWT.Selection:
      handler.selectionChanged();
      break;
    }    
  }
  
  @Override
  protected void addMouseListeners() {
    super.addMouseListeners();
    getTable().addListener(SWT.Selection, selectionListener);
  }
 
  @Override
  protected void removeMouseListeners() {
    super.removeMouseListeners();
    getTable().removeListener(SWT.Selection, selectionListener);
  }
  
  @Override
  public void setSortColumn2(int columnIndex, int sortDirection) {
    
    TableColumn column = null;
    int direction = SWT.UP;
    
    int totalColumns = getColumnCount2();
    // An out-of-range index or a direction other than 0 or 1 clears the sort column; 1 means DOWN
    // and anything else UP.
    if (columnIndex > -1 && columnIndex < totalColumns) {
      if (sortDirection == 0 || sortDirection == 1) {
        column = getTable().getColumn(columnIndex);
          
        if (sortDirection == 1) {
          direction = SWT.DOWN;
        }
      }
    }
    
    getTable().setSortColumn(column);
    getTable().setSortDirection(direction);
  }

  // The members below give the interface's other names to the members above.

  @Override
  public void setHeaders(String[] headers, CsDisplayTable.ColumnTypes[] columnTypes) {
    setColumns(headers, columnTypes);
  }

  @Override
  public String[] getHeaders() {
    return getColumnTitles();
  }

  @Override
  public void setValues(String[][] values) {
    setRows(values);
  }

  @Override
  public String[][] getValues() {
    return getRows();
  }

  @Override
  public ColorValue[][] getForegrounds() {
    return getCellForegrounds();
  }

  @Override
  public void setSelectedRows(int[] selectedRows) {
    setSelectedIndices(selectedRows);
  }

  @Override
  public int[] getSelectedRows() {
    return getSelectionIndices2();
  }

  @Override
  public int getFirstSelectedRow() {
    return getSelectionIndex2();
  }

  @Override
  public int getFocusRow() {
    return getSelectionIndex2();
  }

  @Override
  public void clear() {
    clearRows();
  }

  @Override
  public void clearSelection() {
    deselectAll2();
  }

  /**
   * fontStyle is an SWT style (SWT.NORMAL, SWT.BOLD, SWT.ITALIC).
   */
  @Override
  public void setFontStyle(int fontStyle, int row, int column) {
    FontData fd = getTable().getFont().getFontData()[0];
    getTable().getItem(row).setFont(column, resourceManager.createFont(new FontSpec(fd.getName(), fd.getHeight(), fontStyle)));
  }
}
