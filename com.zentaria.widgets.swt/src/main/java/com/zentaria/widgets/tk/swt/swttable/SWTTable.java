/*
 * Shows a table of typed columns in SWT, with a JFace TableViewer drawing the rows of an
 * SWTTableModel and a list of SWTTableColumn objects that format, edit and measure each column by
 * position. createControl builds a composite holding a holder composite whose TableColumnLayout
 * sizes the columns and the native table. initResourceManager then creates the edit controller and
 * the selection handler, which every editing and selection method here relies on. Table events go
 * to those two in turn. Changes mark needsRefresh and call refreshTable, which refreshes the
 * viewer unless a batch update is open. Edit, selection and row events reach the ITableHandler
 * unless events are suppressed.
 */
package com.zentaria.widgets.tk.swt.swttable;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FontSpec;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.util.methods.IntArrays;
import com.zentaria.widgets.CsTableSelection;
import com.zentaria.widgets.events.CsKeyStroke;
import com.zentaria.widgets.tk.actionhandlers.IKeyHandler;
import com.zentaria.widgets.tk.actionhandlers.ITableHandler;
import com.zentaria.widgets.tk.interfaces.ITkTable;
import com.zentaria.widgets.tk.swt.SWTWidget;
import com.zentaria.widgets.tk.swt.WidgetProxy;
import com.zentaria.widgets.tk.swt.events.SWTKeyEvent;
import com.zentaria.widgets.tk.swt.internal.SWTResourceManager;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.AssertionFailedException;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class SWTTable
  extends SWTWidget
  implements ITkTable
{
  /**
   * Read only by createControl, so both scroll flags take effect when set before the control is
   * built; verticalScroll also decides who relayouts the enclosing form after rows are added or
   * removed.
   */
  protected boolean horizontalScroll;
  protected boolean verticalScroll;
  /**
   * Receives selection, cell, edit and row events; while null, none are sent.
   */
  protected ITableHandler tableHandler = null;
  /**
   * Null until initResourceManager runs, as is selectionManager.
   */
  SWTTableEditController cellEditor = null;
  SwtTableSelectionHandler selectionManager = null;
  protected IKeyHandler tableKeyHandler = null;
  /**
   * Created on the first non-null key handler and kept afterwards; null until then.
   */
  private KeyListener keyForwarder = null;
  
  /**
   * Registered in addMouseListeners for MouseDown, Traverse and KeyDown, and removed again in
   * removeMouseListeners.
   */
  private Listener tableListener = new Listener()
  {
    @Override
    public void handleEvent(Event event)
    {
      SWTTable.this.onTableEvent(event);
    }
  };
  /**
   * This listener and the two below are handed to WidgetProxy and route each event to the column
   * at event.index, which must be a valid position in columns.
   */
  private Listener columnListener = new Listener()
  {
    @Override
    public void handleEvent(Event event)
    {
      SWTTable.this.columns.get(event.index).expandToFit(event);
    }
  };
  private Listener columnMouseListener = new Listener()
  {
    @Override
    public void handleEvent(Event event)
    {
      SWTTable.this.columns.get(event.index).paintSelection(event);
    }
  };
  private Listener columnDoubleClickListener = new Listener()
  {
    @Override
    public void handleEvent(Event event)
    {
      SWTTable.this.columns.get(event.index).onPaintCell(event);
    }
  };
  
  /**
   * The viewer's input is the table's model, set in createControl, so each row object of the model
   * becomes one viewer element.
   */
  private static class TableContentProvider
    implements IStructuredContentProvider
  {
    public Object[] getElements(Object inputElement)
    {
      return ((SWTTableModel)inputElement).getRows().toArray();
    }
    
    public void dispose() {}
    
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
  }
  
  private TableControl tableControl = null;
  private TableColumnLayout columnLayout = null;
  protected List<SWTTableColumn> columns = new ArrayList<>();
  private boolean multiSelection;
  private TableViewer viewer;
  private SWTTableModel model;
  /**
   * While set, refreshTable does nothing; see refreshIfNeeded.
   */
  private boolean batchUpdate = false;
  /**
   * Marks that columns or rows changed since the last viewer refresh; a forced refreshIfNeeded
   * acts on it even during a batch update.
   */
  private boolean needsRefresh = false;
  /** Whether the cells take typed values, as their columns allow; while not, none does (SWTTableColumn.isCellEditable). */
  boolean editable = true;
  
  /**
   * Only the selection mode is stored; the native table takes it as SINGLE or MULTI when
   * createControl runs.
   */
  public SWTTable(boolean multiSelection)
  {
    this.multiSelection = multiSelection;
  }
  
  @Override
  protected Control createControl(Composite parent)
  {
    Composite result = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    // With a size override the outer margins are dropped, so a size set through setSize goes to
    // the table holder alone.
    if (isSizeOverride())
    {
      layout.marginBottom = 0;
      layout.marginHeight = 0;
      layout.marginTop = 0;
      layout.marginLeft = 0;
      layout.marginRight = 0;
      layout.marginWidth = 0;
    }
    result.setLayout(layout);
    
    GridData tableLayout = new GridData(SWT.FILL, SWT.FILL, true, true);
    // A width hint of 1 keeps the holder from asking for the table's full preferred width; it
    // grabs and fills whatever space the parent gives, until setAutoFit replaces the hint.
    tableLayout.widthHint = 1;
    Composite tableHolder = new Composite(result, SWT.NONE);
    tableHolder.setLayoutData(tableLayout);
    this.columnLayout = new TableColumnLayout()
    {
      @Override
      protected void layout(Composite composite, boolean flushCache)
      {
        try
        {
          // An assertion failure from the JFace column layout is caught and ignored, leaving the
          // columns as they were.
          super.layout(composite, flushCache);
        }
        catch (AssertionFailedException ignored) {}
      }
      
      // The preferred height covers all rows at their tallest cell.
      @Override
      protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache)
      {
        Point output = super.computeSize(composite, wHint, hHint, flushCache);
        GC gc = null;
        TableItem[] items = SWTTable.this.tableControl.getItems();
        // The floor is the border, the header, one pixel per row and one more; with border 1,
        // header 20 and 3 rows that is 25, and rows whose tallest cells are 18, 18 and 24 raise it
        // to 85.
        int minHeight = SWTTable.this.tableControl.getBorderWidth() + SWTTable.this.tableControl.getHeaderHeight() + items.length + 1;
        try
        {
          // The GC measures cells on the table itself and is disposed in the finally block even
          // when a column's measurement throws.
          gc = new GC(SWTTable.this.tableControl);
          for (TableItem item : items)
          {
            int rowHeight = 0;
            for (int i = 0; i < SWTTable.this.columns.size(); i++) {
              rowHeight = Math.max(rowHeight, SWTTable.this.columns.get(i).computeCellSize(gc, item).y);
            }
            minHeight += rowHeight;
          }
        }
        finally
        {
          if (gc != null) {
            gc.dispose();
          }
        }
        // The larger of JFace's size and the measured floor wins, so the height never drops below
        // what the rows need.
        output.y = Math.max(output.y, minHeight);
        return output;
      }
    };
    tableHolder.setLayout(this.columnLayout);
    
    int scrollFlags = 0;
    if ((this.horizontalScroll) || (this.verticalScroll)) {
      // Each direction independently adds its own scroll style or falls back to SWT.NO_SCROLL, so asking for
      // only one scroll bar still yields a valid style mask; with neither requested the mask is SWT.NO_SCROLL
      // alone.
      scrollFlags = (this.horizontalScroll ? SWT.H_SCROLL : SWT.NO_SCROLL) | (this.verticalScroll ? SWT.V_SCROLL : SWT.NO_SCROLL);
    } else {
      scrollFlags = SWT.NO_SCROLL;
    }
    // Full selection highlights whole rows; the border and the selection mode from the constructor
    // are always applied.
    this.tableControl = new TableControl(tableHolder, SWT.BORDER | (this.multiSelection ? SWT.MULTI : SWT.SINGLE) | SWT.FULL_SELECTION | scrollFlags);
    
    // The viewer is created on the table and given the content provider before its input, so
    // setInput reads the new, empty model's rows at once.
    this.viewer = new TableViewer(this.tableControl);
    
    this.viewer.setContentProvider(new TableContentProvider());
    this.model = new SWTTableModel();
    this.viewer.setInput(this.model);
    
    return result;
  }
  
  public SWTTableModel getModel()
  {
    return this.model;
  }
  
  TableViewer getViewer()
  {
    return this.viewer;
  }
  
  public TableControl getTable()
  {
    return this.tableControl;
  }
  
  /**
   * Pairs with endBatchUpdate; changes in between are not shown until a refresh runs.
   */
  public void beginBatchUpdate()
  {
    this.batchUpdate = true;
  }
  
  /**
   * With forceUpdate false the viewer stays stale until the next refreshTable or a forced
   * refreshIfNeeded.
   */
  public void endBatchUpdate(boolean forceUpdate)
  {
    this.batchUpdate = false;
    if (forceUpdate) {
      refreshTable();
    }
  }
  
  void refreshTable()
  {
    refreshIfNeeded(false);
  }
  
  void refreshIfNeeded(boolean force)
  {
    // Refreshes when no batch is open, or during a batch only when both force and needsRefresh are
    // set; batching with force false skips it, which is how scrollToVisible can still refresh in a
    // batch.
    if ((!this.batchUpdate) || ((this.needsRefresh) && (force)))
    {
      // The item count before the refresh is kept to tell whether rows were added or removed.
      int rows = this.tableControl.getItemCount();
      this.viewer.refresh();
      this.needsRefresh = false;
      // its preferred height covers its rows (the column layout's computeSize): rows added or removed (a running
      // application's table of no rows filled by a method) lay it out again, as its cached size no longer holds
      if (this.tableControl.getItemCount() != rows) {
        getTable().getParent().requestLayout();
      }
    }
  }
  
  @Override
  public void setSize(int width, int height)
  {
    // With a size override, the width grows by the vertical scroll bar and both borders so the
    // rows get the width asked for: 200 with a bar of 15 and border 1 becomes 217. A width of -1
    // is passed on unchanged.
    if ((isSizeOverride()) && (width != -1) && (this.tableControl.getVerticalBar() != null)) {
      width += this.tableControl.getVerticalBar().getSize().x + 2 * this.tableControl.getBorderWidth();
    }
    super.setSize(width, height);
  }
  
  public void setData(String key, Object value)
  {
    this.tableControl.setData(key, value);
  }
  
  @Override
  protected void initResourceManager()
  {
    super.initResourceManager();
    // The header stays hidden until addColumn receives a column with a title.
    this.tableControl.setLinesVisible(true);
    this.tableControl.setHeaderVisible(false);
    
    // The edit controller is created before the selection handler so that the handler can be
    // passed to it as its selection tracker.
    this.cellEditor = new SWTTableEditController(this);
    this.selectionManager = new SwtTableSelectionHandler(this);
    this.cellEditor.setSelectionTracker(this.selectionManager);
  }
  
  void onTableEvent(Event event)
  {
    // Events of type 0 are kept from both handlers; the edit controller sees each event before the
    // selection handler.
    if ((event.type != 0) && (this.cellEditor != null)) {
      this.cellEditor.handleEvent(event);
    }
    if ((event.type != 0) && (this.selectionManager != null)) {
      this.selectionManager.handleEvent(event);
    }
    // Redrawn after every event, including those of type 0.
    getTable().redraw();
  }
  
  @Override
  protected void addMouseListeners()
  {
    super.addMouseListeners();
    
    this.tableControl.addListener(SWT.MouseDown, this.tableListener);
    this.tableControl.addListener(SWT.Traverse, this.tableListener);
    this.tableControl.addListener(SWT.KeyDown, this.tableListener);
    
    WidgetProxy.getWidgetProxy().addTableListeners(this.tableControl, this.columnListener, this.columnMouseListener, this.columnDoubleClickListener);
  }
  
  @Override
  protected void disposeResourceManager()
  {
    super.disposeResourceManager();
    // Rows are only removed while the native table still exists, since removeAllRows works on it.
    if (!this.tableControl.isDisposed()) {
      removeAllRows();
    }
  }
  
  @Override
  protected void removeMouseListeners()
  {
    super.removeMouseListeners();
    
    this.tableControl.removeListener(SWT.MouseDown, this.tableListener);
    this.tableControl.removeListener(SWT.Traverse, this.tableListener);
    this.tableControl.removeListener(SWT.KeyDown, this.tableListener);
    
    WidgetProxy.getWidgetProxy().removeTableListeners(this.tableControl, this.columnListener, this.columnMouseListener, this.columnDoubleClickListener);
  }
  
  @Override
  protected Control getListenedControl()
  {
    return this.tableControl;
  }
  
  public void setTableHandler(ITableHandler handleraction)
  {
    this.tableHandler = handleraction;
  }
  
  void onSelectionChange(CsTableSelection oldValue, CsTableSelection newValue)
  {
    // An unchanged selection raises nothing; any change is reported through fireEditCancel, which
    // calls selectionChanged on the handler.
    if (CsTableSelection.equalSelections(oldValue, newValue)) {
      return;
    }
    fireEditCancel();
  }
  
  /**
   * Only compares and reports: the model is not written here. The check is null-safe, so old "a"
   * with new "a", or null with null, fires nothing, while null with "a" fires cellValueChanged.
   */
  void updateCellValue(int row, int column, Object newValue)
  {
    Object oldValue = getCellValue(row, column);
    if (((oldValue == null) && (newValue != null)) || ((oldValue != null) && (!oldValue.equals(newValue)))) {
      fireEditChange(row, column);
    }
  }
  
  /**
   * 128 and 129 are the two codes setEditorState maps to editingStarted and editorSaved.
   */
  void fireEditStart()
  {
    setEditorState(128);
  }
  
  void fireEditEnd()
  {
    setEditorState(129);
  }
  
  protected void fireEditCancel()
  {
    if ((this.tableHandler != null) && (!areEventsSuppressed())) {
      this.tableHandler.selectionChanged();
    }
  }
  
  protected void fireEditChange(int row, int column)
  {
    if ((this.tableHandler != null) && (!areEventsSuppressed())) {
      this.tableHandler.cellValueChanged(row, column);
    }
  }
  
  /**
   * Any other code throws, but only when a handler is set and events are not suppressed; otherwise
   * every code is ignored.
   */
  protected void setEditorState(int newState)
  {
    if ((this.tableHandler != null) && (!areEventsSuppressed())) {
      switch (newState)
      {
      case 128: 
        this.tableHandler.editingStarted();
        break;
      case 129: 
        this.tableHandler.editorSaved();
        break;
      default: 
        throw new IllegalArgumentException("Unknown editor state.");
      }
    }
  }
  
  public CsTableSelection getSelection()
  {
    return this.selectionManager.getSelection();
  }
  
  public void setSelection(CsTableSelection selection)
  {
    this.selectionManager.applySelection(selection, true);
  }
  
  /**
   * Editing is cancelled and lastActionTime reset before the native rows are deselected and the
   * empty selection is applied to the selection handler.
   */
  public void clearSelection()
  {
    this.cellEditor.cancelEditing();
    this.cellEditor.lastActionTime = 0L;
    getTable().deselectAll();
    this.selectionManager.applySelection(new CsTableSelection(), true);
  }
  
  /**
   * A position indexes the columns list; the model index is whatever the column reports and is not
   * the same thing.
   */
  public int getColumnModelIndex(int position)
  {
    return this.columns.get(position).getModelIndex();
  }
  
  public String getColumnTitle(int columnPosition)
  {
    return this.columns.get(columnPosition).getTitle();
  }
  
  public void setColumnTitle(int columnPosition, String title)
  {
    this.columns.get(columnPosition).setTitle(title);
  }
  
  public int getColumnWidth(int columnPosition)
  {
    return this.columns.get(columnPosition).getWidth();
  }
  
  public void setColumnWidth(int columnPosition, int width)
  {
    this.columns.get(columnPosition).setWidth(width);
  }
  
  public boolean isColumnEditable(int columnPosition)
  {
    return this.columns.get(columnPosition).isEditable();
  }
  
  public void setColumnEditable(int columnPosition, boolean editable)
  {
    this.columns.get(columnPosition).setEditable(editable);
    // An open editor in a column made read-only is stopped and lastActionTime reset; making a
    // column editable leaves any editor as it is.
    if ((!editable) && (this.cellEditor.activeEditor != null) && (this.cellEditor.activeEditor.getSelection().getColumn() == columnPosition))
    {
      this.cellEditor.stopEditing();
      this.cellEditor.lastActionTime = 0L;
    }
    getTable().redraw();
  }
  
  public void setColumnAlignment(int columnPosition, int alignment)
  {
    this.columns.get(columnPosition).setAlignment(alignment);
  }
  
  public int getColumnAlignment(int columnPosition)
  {
    return this.columns.get(columnPosition).getAlignment();
  }
  
  public boolean isColumnResizable(int columnPosition)
  {
    return this.columns.get(columnPosition).isResizable();
  }
  
  public void setColumnResizable(int columnPosition, boolean resizable)
  {
    this.columns.get(columnPosition).setResizable(resizable);
  }
  
  public boolean isColumnCellEditable(int columnPosition, int row)
  {
    return this.columns.get(columnPosition).isCellEditable(row);
  }
  
  public void setCellEditable(int columnPosition, int row, boolean editable)
  {
    this.columns.get(columnPosition).setCellEditable(editable, row);
    // Only an editor open on exactly this row and column is stopped.
    if ((!editable) && (this.cellEditor.activeEditor != null))
    {
      CsTableSelection selection = this.cellEditor.activeEditor.getSelection();
      if ((selection.getColumn() == columnPosition) && (selection.getRow() == row))
      {
        this.cellEditor.stopEditing();
        this.cellEditor.lastActionTime = 0L;
      }
    }
    getTable().redraw();
  }
  
  public boolean isMultiSelection()
  {
    return this.multiSelection;
  }
  
  /**
   * Type 0 gives a text column, 2 a check column and 3 an image column; type 1 belongs to the
   * overload taking choices, and every other type throws before anything changes.
   */
  public void addColumn(String title, int typeId, int width, boolean editable, boolean resizable, boolean widthInPixels, String trueChoice, String falseChoice)
  {
    this.needsRefresh = true;
    SWTTableColumn column = null;
    switch (typeId)
    {
    case 0: 
      column = new SWTTextColumn(this, title, editable);
      break;
    case 2: 
      column = new SWTCheckColumn(this, title, editable, trueChoice, falseChoice);
      break;
    case 3: 
      column = new SWTImageColumn(this, title);
      break;
    default: 
      throw new IllegalArgumentException("Column type must be one of COLUMN_TEXT, COLUMN_CHECK or COLUMN_IMAGE.");
    }
    this.columns.add(column);
    // In pixel mode the width is the column's weight and its minimum width, so 100 and 200 give a
    // 1:2 split of spare space; otherwise the weight is 0 and the column keeps the width.
    this.columnLayout.setColumnData(column.column, new ColumnWeightData(widthInPixels ? width : 0, width, resizable));
    // Resizability is passed both to the layout's column data and to the column itself.
    column.setResizable(resizable);
    Table table = getTable();
    // The header is turned on by the first column added with a non-null title and never turned off
    // here.
    if ((!table.getHeaderVisible()) && (title != null)) {
      table.setHeaderVisible(true);
    }
    // Every existing row gets the new column's default value, so each row keeps one cell per
    // column.
    this.model.addCellToAllRows(column.getDefaultValue());
    refreshTable();
    // The table and its holder are laid out, so that the holder's column layout gives every
    // column, the new one too, its width.
    ((Composite)getControl()).layout(true, true);
  }
  
  /**
   * Takes only type 1 with a non-null choice array; the layout data is always resizable, while the
   * column gets the resizable flag passed in.
   */
  public void addColumn(String title, int typeId, int width, boolean editable, boolean resizable, boolean widthInPixels, String[] choices)
  {
    this.needsRefresh = true;
    SWTTableColumn column = null;
    if (typeId != 1) {
      throw new IllegalArgumentException("Column type must be COLUMN_CHOICE.");
    }
    if (choices == null) {
      throw new IllegalArgumentException("Array of choices must not be null.");
    }
    column = new SWTChoiceColumn(this, title, editable, choices);
    this.columns.add(column);
    this.columnLayout.setColumnData(column.column, new ColumnWeightData(widthInPixels ? width : 0, width, true));
    column.setResizable(resizable);
    Table table = getTable();
    if ((!table.getHeaderVisible()) && (title != null)) {
      table.setHeaderVisible(true);
    }
    this.model.addCellToAllRows(column.getDefaultValue());
    refreshTable();
  }
  
  /**
   * Values are column-major, values[column][row]. As many rows are appended as the longest column
   * has entries, and values are then written from row 0. Two columns of 3 and 1 entries append
   * three rows and set rows 0 to 2 of column 0 and row 0 of column 1.
   */
  public void setCells(String[][] values, String[][][] choices)
  {
    if (values == null) {
      values = new String[0][];
    }
    int maxRows = 0;
    for (int i = 0; i < values.length; i++) {
      maxRows = Math.max(maxRows, values[i].length);
    }
    // Each refreshColumns call appends one row of defaults and refreshes on its own.
    for (int i = 0; i < maxRows; i++) {
      refreshColumns();
    }
    for (int columnIndex = 0; columnIndex < this.columns.size(); columnIndex++) {
      // Columns with no entry in values keep their defaults, and entries beyond the last column
      // are ignored.
      if (columnIndex < values.length)
      {
        SWTTableColumn column = this.columns.get(columnIndex);
        // Per-row choices are applied before the values, so a choice column's rows have their
        // choices when the values are converted.
        if (((column instanceof SWTChoiceColumn)) && (choices != null) && (choices[columnIndex] != null))
        {
          SWTChoiceColumn choiceColumn = (SWTChoiceColumn)column;
          for (int rowIndex = 0; rowIndex < values[columnIndex].length; rowIndex++) {
            choiceColumn.setChoices(choices[columnIndex][rowIndex], rowIndex);
          }
        }
        for (int rowIndex = 0; rowIndex < values[columnIndex].length; rowIndex++) {
          // Each column turns the text into its own value type through toValue.
          this.model.setCellValue(rowIndex, columnIndex, column.toValue(values[columnIndex][rowIndex]));
        }
      }
    }
    refreshTable();
  }
  
  @Override
  public void setFont(FontSpec newFont)
  {
    super.setFont(newFont);
    // The table takes the font the wrapper control resolved, not the FontSpec itself.
    this.tableControl.setFont(getControl().getFont());
    if ((SystemUtil.isMacOSX) && (this.tableControl.getHeaderVisible())) {
      for (SWTTableColumn column : this.columns) {
        column.setTitle(column.getTitle());
      }
    }
  }
  
  @Override
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    getTable().setEnabled(enabled);
    refreshTable();
  }
  
  public boolean useNativeLayout()
  {
    // True on Windows and macOS clients, false elsewhere.
    return (SystemUtil.isWindowsClient()) || (SystemUtil.isMacOSXClient());
  }
  
  @Override
  public void setForeground(ColorValue color)
  {
    super.setForeground(color);
    // The colour becomes the model's default for cells, so the refresh repaints them with it.
    this.model.setDefaultHandler(color);
    refreshTable();
  }
  
  public void removeColumn(int position)
  {
    this.needsRefresh = true;
    
    // Editing is cancelled first, as the open editor's column index may no longer match after the
    // removal.
    this.cellEditor.cancelEditing();
    this.cellEditor.lastActionTime = 0L;
    this.columns.remove(position);
    // Later columns are renumbered so each column's columnIndex equals its position: removing
    // position 1 of a, b, c gives c index 1.
    for (int i = position; i < this.columns.size(); i++) {
      this.columns.get(i).columnIndex = i;
    }
    this.model.removeColumn(position);
    // The native column is disposed last, after the list and the model have dropped it.
    getTable().getColumn(position).dispose();
    
    ((Composite)getControl()).layout();
  }
  
  /**
   * Appends one row holding each column's default value, then lets each column apply its default
   * to the new row's cell.
   */
  public void refreshColumns()
  {
    this.needsRefresh = true;
    
    Object[] rowData = new Object[this.columns.size()];
    for (int i = 0; i < this.columns.size(); i++) {
      rowData[i] = this.columns.get(i).getDefaultValue();
    }
    SWTTableModel.SWTTableRowModel newRow = this.model.addRow(rowData);
    for (int i = 0; i < this.columns.size(); i++) {
      this.columns.get(i).applyDefaultValue(newRow.getCell(i));
    }
    refreshTable();
    // Without vertical scrolling the table grows with its rows, so the enclosing form is laid out
    // again here; with scrolling, appendRow does this instead.
    if (!this.verticalScroll) {
      scrollToVisible();
    }
  }
  
  public void removeRow(int row)
  {
    // A single row is removed as a range starting and ending at that row.
    removeRowRange(row, row);
  }
  
  public void removeRowRange(int rowStart, int rowEnd)
  {
    removeRows(IntArrays.range(rowStart, 1, rowEnd));
  }
  
  public void removeRows(int[] rows)
  {
    this.needsRefresh = true;
    
    // Open editing is cancelled before any rows go, and lastActionTime is reset.
    this.cellEditor.cancelEditing();
    this.cellEditor.lastActionTime = 0L;
    this.model.removeRows(rows);
    // Each column drops its per-row data for the same rows the model dropped.
    for (SWTTableColumn col : this.columns) {
      col.removeRows(rows);
    }
    refreshTable();
    // The selection follows the rows, as CsTable's does before the table is shown: a removed row leaves it
    this.selectionManager.applySelection(this.selectionManager.getSelection().removeRows(rows), false);
    if (!this.verticalScroll) {
      scrollToVisible();
    }
  }
  
  // Relayouts the nearest enclosing scrolled form so that it follows the table's new height.
  private void scrollToVisible()
  {
    Composite parent = getTable().getParent();
    // Walks up from the table's holder; without a ScrolledForm ancestor nothing happens.
    while (parent != null) {
      if ((parent instanceof ScrolledForm))
      {
        // The refresh is forced, even in a batch update, so the table's measured height counts its
        // current rows before the form lays it out.
        this.needsRefresh = true;
        refreshIfNeeded(true);
        ScrolledForm form = (ScrolledForm)parent;
        form.getBody().layout(new Control[] { getControl() }, 0);
        // reflow recomputes the form's scrolled content size after the body layout.
        form.reflow(true);
        break;
      }
      parent = parent.getParent();
    }
  }
  
  public void removeAllRows()
  {
    this.needsRefresh = true;
    
    // The model is emptied before editing is cancelled; the native items and each column's row
    // texts are then cleared without a viewer refresh.
    this.model.clear();
    
    this.cellEditor.cancelEditing();
    this.cellEditor.lastActionTime = 0L;
    getTable().removeAll();
    for (SWTTableColumn col : this.columns) {
      col.clearRowTexts();
    }
  }
  
  public int getColumnCount()
  {
    // Counts native columns, while getRowCount counts model rows.
    return getTable().getColumnCount();
  }
  
  public int getRowCount()
  {
    return this.model.getRowCount();
  }
  
  public Object getCellValue(int row, int column)
  {
    return this.model.getCellValue(row, column);
  }
  
  public void setCellValue(Object value, int row, int column)
  {
    // An editor open on the cell being written is cancelled before the model value changes.
    if ((this.cellEditor != null) && (this.cellEditor.activeEditor != null) && (this.cellEditor.activeEditor.row == row) && (this.cellEditor.activeEditor.columnIndex == column))
    {
      this.cellEditor.cancelEditing();
      this.cellEditor.lastActionTime = 0L;
    }
    this.model.setCellValue(row, column, value);
    refreshTable();
  }
  
  public void setChoiceCellValue(Object value, String[] choices, int row, int column)
  {
    SWTTableColumn column2 = this.columns.get(column);
    // Any column that is not a choice column throws, leaving the model unchanged.
    if ((column2 instanceof SWTChoiceColumn))
    {
      ((SWTChoiceColumn)column2).setChoices(choices, row);
      this.model.setCellValue(row, column, value);
      // An open choice editor on the same cell takes the new choices and value, so it matches the
      // model.
      if ((this.cellEditor != null) && (this.cellEditor.activeEditor != null) && ((this.cellEditor.activeEditor instanceof SWTChoiceEditor)))
      {
        SWTChoiceEditor editor = (SWTChoiceEditor)this.cellEditor.activeEditor;
        if ((editor.columnIndex == column) && (editor.row == row))
        {
          editor.setChoices(choices);
          editor.setValue(value);
        }
      }
      refreshTable();
    }
    else
    {
      throw new IllegalArgumentException(new StringBuilder().append("Column '").append(column).append("' is not of choice type.").toString());
    }
  }
  
  public ColorValue getCellHandler(int row, int column)
  {
    return this.model.getCellHandler(row, column);
  }
  
  public void setCellHandler(ColorValue value, int row, int column)
  {
    this.model.setCellHandler(value, row, column);
    refreshTable();
  }
  
  public String getCellText(int row, int column)
  {
    // Cell texts are kept by each column per row, apart from the model's cell values.
    return this.columns.get(column).getRowText(row);
  }
  
  public void setCellText(String value, int row, int column)
  {
    // A null text removes the row's entry from the column rather than storing null.
    if (value != null) {
      this.columns.get(column).setRowText(row, value);
    } else {
      this.columns.get(column).removeRowText(row);
    }
  }
  
  public Object getEditedValue()
  {
    // Null while no editor is open.
    return this.cellEditor.activeEditor == null ? null : this.cellEditor.activeEditor.getValue();
  }
  
  @Override
  public boolean hasFocus()
  {
    // The table counts as focused while an editor is open, even when the editor control holds the
    // focus.
    if ((!super.hasFocus()) && (this.cellEditor.activeEditor == null)) {
      return false;
    }
    return true;
  }
  
  public void setSelectionFlags(boolean horizontal, boolean vertical)
  {
    // Sets the same two scroll flags as setScrollbars.
    this.horizontalScroll = horizontal;
    this.verticalScroll = vertical;
  }
  
  public void finishEdit()
  {
    this.cellEditor.stopEditing();
  }
  
  public SWTResourceManager getResourceManager()
  {
    return this.resourceManager;
  }
  
  public void insertEditText(String str, boolean moveCaret)
  {
    // With no editor open, one is started only for a valid selection whose column has model index
    // 0; otherwise nothing is inserted.
    if (this.cellEditor.activeEditor == null)
    {
      CsTableSelection extsel = getSelection();
      if ((extsel.isValid()) && (getColumnModelIndex(extsel.getColumn()) == 0)) {
        this.cellEditor.startEditing(new CsTableSelection(extsel.getRow(), extsel.getColumn()), null);
      } else {
        return;
      }
      // The editor may still not open, for example when startEditing declines the cell.
      if (this.cellEditor.activeEditor == null) {
        return;
      }
      if (moveCaret)
      {
        // The caret goes to the end of the editor's text; the cast assumes the editor's control is
        // a Text.
        Text textControl = (Text)this.cellEditor.activeEditor.control;
        textControl.setSelection(textControl.getText().length());
      }
    }
    this.cellEditor.activeEditor.insertText(str);
  }
  
  public void refreshAndRedraw()
  {
    refreshTable();
    getTable().redraw();
  }
  
  public void setCellCssTag(int row, int column, String tag)
  {
    WidgetProxy.getWidgetProxy().setTableCellCSSTag(this.tableControl, row, column, tag);
  }
  
  public void selectCell(int currentSelectedRow, int currentSelectedCol)
  {
    // After the selection is applied, editing starts only when no editor is open and the selected
    // column has model index 0.
    setSelection(new CsTableSelection(currentSelectedRow, currentSelectedCol));
    if (this.cellEditor.activeEditor == null)
    {
      CsTableSelection newSelection = getSelection();
      if ((newSelection.isValid()) && (getColumnModelIndex(newSelection.getColumn()) == 0)) {
        this.cellEditor.startEditing(newSelection, null);
      }
    }
  }
  
  public void moveEditorToLastRow()
  {
    // Acts only when the edit controller is at the last row and either no editor is open, the
    // selection is invalid, or the selection sits in the last row's first editable column but on
    // another row.
    if ((this.cellEditor.isAtLastRow()) && ((this.cellEditor.activeEditor == null) || (!this.selectionManager.getSelection().isValid()) || ((this.selectionManager.getSelection().getColumn() == findEditableColumn(getRowCount() - 1)) && (this.selectionManager.getSelection().getRow() != getRowCount() - 1))))
    {
      int newColumn = findEditableColumn(getRowCount() - 1);
      // A last row with no editable cell leaves the selection and editing unchanged.
      if (newColumn >= 0)
      {
        CsTableSelection previousSelmodel = this.selectionManager.getSelection();
        setSelection(new CsTableSelection(getRowCount() - 1, newColumn));
        // onSelectionChange only tests the two selections for equality, so the argument order does
        // not change what is fired.
        onSelectionChange(this.selectionManager.getSelection(), previousSelmodel);
        this.cellEditor.startEditing(new CsTableSelection(getRowCount() - 1, newColumn), null);
      }
    }
  }
  
  private int findEditableColumn(int rowIndex)
  {
    // Returns the first position whose cell in rowIndex is editable, or -1 when none is.
    for (int i = 0; i < this.columns.size(); i++) {
      if (this.columns.get(i).isCellEditable(rowIndex)) {
        return i;
      }
    }
    return -1;
  }
  
  public void cancelEdit()
  {
    // Only the edit controller's last-row flag is reset; an open editor stays open.
    this.cellEditor.resetLastRowFlag();
  }
  
  public void setSortColumn(int column, int direction)
  {
    TableColumn sortColumn = null;
    int swtEnum = 128;
    // A column in range with direction 0 or 1 sets the sort column, and 1 gives SWT.DOWN (1024).
    // Anything else clears the sort column and leaves SWT.UP (128): with three columns, (2, 1)
    // gives column 2 downward and (5, 0) gives none.
    if ((column > -1) && (column < getColumnCount()) && ((direction == 0) || (direction == 1)))
    {
      sortColumn = getTable().getColumn(column);
      if (direction == 1) {
        swtEnum = 1024;
      }
    }
    getTable().setSortColumn(sortColumn);
    getTable().setSortDirection(swtEnum);
  }
  
  public void fireRowAction(int selectedRow)
  {
    if ((this.tableHandler != null) && (!areEventsSuppressed())) {
      this.tableHandler.rowActivated(selectedRow);
    }
  }
  
  public KeyListener getKeyListener()
  {
    return this.keyForwarder;
  }
  
  public void setTableKeyHandler(IKeyHandler keyhandler)
  {
    // Setting null later keeps the forwarder, but forwardKeyEvent then returns at once; the
    // forwarder is not attached to any control here, getKeyListener hands it out.
    if ((keyhandler != null) && (this.keyForwarder == null)) {
      this.keyForwarder = new KeyForwarder();
    }
    this.tableKeyHandler = keyhandler;
  }
  
  private class KeyForwarder
    implements KeyListener
  {
    public void keyReleased(KeyEvent e)
    {
      // Codes 8 and 9 are the only types forwardKeyEvent passes on, for press and release.
      SWTTable.this.forwardKeyEvent(9, e);
    }
    
    public void keyPressed(KeyEvent e)
    {
      SWTTable.this.forwardKeyEvent(8, e);
    }
  }
  
  protected void forwardKeyEvent(int type, KeyEvent e)
  {
    if ((this.tableKeyHandler == null) || (areEventsSuppressed())) {
      return;
    }
    SWTKeyEvent ev = new SWTKeyEvent(e);
    // The shortcut combinations for A, C and X are not forwarded.
    if ((ev.getKeyStroke() == (0x41 | CsKeyStroke.ACCEL)) || (ev.getKeyStroke() == (0x43 | CsKeyStroke.ACCEL)) || (ev.getKeyStroke() == (0x58 | CsKeyStroke.ACCEL))) {
      return;
    }
    switch (type)
    {
    case 8: 
      this.tableKeyHandler.keyPressed(ev);
      break;
    case 9: 
      this.tableKeyHandler.keyReleased(ev);
      break;
    }
    // A consumed event sets doit to false, so SWT does not process the key any further.
    if (ev.isConsumed()) {
      e.doit = false;
    }
  }
  
  public void setHeaderVisible(boolean visible)
  {
    this.tableControl.setHeaderVisible(visible);
  }

  // The members below are used by the columns and editors of this package.

  /**
   * Set when the selection handler applies a new selection.
   */
  private boolean selectionChanged = false;

  void setSelectionChanged(boolean changed)
  {
    this.selectionChanged = changed;
  }

  /**
   * Images of the icon columns come from the table's resource manager.
   */
  SWTResourceManager getImageProvider()
  {
    return getResourceManager();
  }

  /**
   * Reports the move from the selection before a click to the clicked one.
   */
  void restoreSelection(CsTableSelection newSelection, CsTableSelection oldSelection)
  {
    // The order passed on does not matter, as onSelectionChange only compares the two selections.
    onSelectionChange(oldSelection, newSelection);
  }

  // The members below give the toolkit-neutral table interface's names to the members above.

  @Override
  public void configureControl()
  {
    super.configureControl();
  }

  @Override
  public void hookListeners()
  {
    super.hookListeners();
  }

  @Override
  public boolean isReady()
  {
    // Ready once the superclass holds a control, that is, after the control has been created.
    return this.control != null;
  }

  @Override
  public void clearRows()
  {
    removeAllRows();
  }

  @Override
  public void resetData()
  {
    removeAllRows();
  }

  @Override
  public void reload()
  {
    refreshAndRedraw();
  }

  @Override
  public void refresh()
  {
    refreshAndRedraw();
  }

  /**
   * Adds a row holding each column's default value (refreshColumns); the enclosing form follows the
   * table's new height also where the table scrolls, as it does when it is laid out again.
   */
  @Override
  public void appendRow()
  {
    refreshColumns();
    // With vertical scrolling refreshColumns skips the form relayout, so it is done here; either
    // way scrollToVisible runs once per appended row.
    if (this.verticalScroll) {
      scrollToVisible();
    }
  }

  @Override
  public Object getValue()
  {
    return getEditedValue();
  }

  @Override
  public Object getValueAt(int index, int columnIndex)
  {
    return getCellValue(index, columnIndex);
  }

  /**
   * The value of a choice cell is the index of the chosen entry.
   */
  @Override
  public void setChoiceValueAt(int index, String[] descriptions, int row, int column)
  {
    setChoiceCellValue(Integer.valueOf(index), descriptions, row, column);
  }

  @Override
  public void setValueAt(Object value, int index, int columnIndex)
  {
    setCellValue(value, index, columnIndex);
  }

  @Override
  public boolean isCellEditable(int c, int r)
  {
    // Takes the column first and the row second, as isColumnCellEditable does.
    return isColumnCellEditable(c, r);
  }

  @Override
  public void setEditable(boolean editable)
  {
    // Stored before editing is finished, and the redraw shows the cells in their new state.
    this.editable = editable;
    finishEdit();
    getTable().redraw();
  }

  @Override
  public void commitEdits()
  {
    finishEdit();
  }

  @Override
  public void stopEditing()
  {
    finishEdit();
  }

  @Override
  public void focusCell(int row, int column)
  {
    selectCell(row, column);
  }

  @Override
  public void insertText(String text, boolean always)
  {
    insertEditText(text, always);
  }

  @Override
  public void setEditKeyHandler(IKeyHandler keyHandler)
  {
    setTableKeyHandler(keyHandler);
  }

  @Override
  public void setScrollbars(boolean scrollHorizontal, boolean scrollVertical)
  {
    // Only affects a control created afterwards, since createControl reads these flags.
    this.horizontalScroll = scrollHorizontal;
    this.verticalScroll = scrollVertical;
  }

  @Override
  public void setTableVisible(boolean visible)
  {
    setVisible(visible);
  }

  @Override
  public ColorValue getCellColor(int row, int column)
  {
    return getCellHandler(row, column);
  }

  @Override
  public void setCellColor(ColorValue color, int row, int column)
  {
    setCellHandler(color, row, column);
  }

  @Override
  public void setCellStyle(ColorValue value, int rowIndex, int columnIndex)
  {
    setCellHandler(value, rowIndex, columnIndex);
  }

  @Override
  public void setCellProperty(int row, int column, String property)
  {
    setCellCssTag(row, column, property);
  }

  /** The column that configureColumn configures next. */
  private int configuredColumn;

  @Override
  public void setColumnData(String[][] columnData, String[][][] itemData)
  {
    setCells(columnData, itemData);
    // Resets the counter so the configureColumn calls that follow configure the existing columns
    // from the first on.
    this.configuredColumn = 0;
  }

  /**
   * With auto fit the columns take the width of their content, and the table's holder asks for their width (in
   * place of its width hint of 1); the holder and the composites around it are laid out again, as the sizes they
   * keep from their former layout (the table's when it had no rows) no longer hold.
   */
  @Override
  public void setAutoFit(boolean autoFit)
  {
    // Auto fit off changes nothing; the holder keeps its current width hint.
    if (autoFit) {
      int width = 0;
      for (TableColumn column : getTable().getColumns()) {
        column.pack();
        width += column.getWidth();
      }
      ((GridData) getTable().getParent().getLayoutData()).widthHint = Math.max(width, 1);
      getTable().getParent().requestLayout();
    }
  }

  /**
   * The table sorts nothing itself; the flag is kept on the column for the header click handler.
   */
  @Override
  public void setColumnSortable(int columnIndex, boolean sortable)
  {
    getTable().getColumn(columnIndex).setData("sortable", Boolean.valueOf(sortable));
  }

  /**
   * Configures the table's next column: after the cells are set (setColumnData) the columns from the
   * first on, in their order, as the table applies them; a column beyond the last is added. Choice
   * columns take their choices as a String array; check columns take the true and false texts as
   * choices and descriptions.
   */
  @Override
  public void configureColumn(String title, int type, int width, int alignment, boolean editable,
      boolean sortable, Object choices, Object descriptions)
  {
    // Post-increment: this call handles the current position and the next call the one after.
    int column = this.configuredColumn++;
    if (column < this.columns.size()) {
      // An existing column takes only editability, alignment and the sortable flag; its title,
      // type and width stay as they are.
      this.columns.get(column).setEditable(editable);
      setColumnAlignment(column, alignment);
      setColumnSortable(column, sortable);
      return;
    }
    if (type == 1) {
      // Choice columns need a String array here, as the cast and the overload's null check reject
      // anything else.
      addColumn(title, type, width, editable, true, true, (String[]) choices);
    } else {
      addColumn(title, type, width, editable, true, true,
          (choices instanceof String) ? (String) choices : null,
          (descriptions instanceof String) ? (String) descriptions : null);
    }
    // the width is the column's weight, without a minimum: the columns share the table's width
    this.columnLayout.setColumnData(getTable().getColumn(getColumnCount() - 1), new ColumnWeightData(width, 0, true));
    setColumnAlignment(getColumnCount() - 1, alignment);
    setColumnSortable(getColumnCount() - 1, sortable);
    // After an addition the counter points past the last column, so each following call adds
    // another: with 2 columns, a third call adds position 2 and sets the counter to 3.
    this.configuredColumn = this.columns.size();
  }

  @Override
  public void setSortIndicator(int column, int order)
  {
    setSortColumn(column, order);
  }
}
