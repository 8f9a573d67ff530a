/*
 * Provides a table widget whose cell data lives in CsTableColumn objects and is mirrored into a
 * toolkit peer once initialized; before that, reads, writes and the selection use the columns and
 * pendingSelection. Edits pass through commitCell and selection changes through updateSelection,
 * which update the ITableChangeHandler made in onBuild, append recorder commands and then notify
 * table listeners unless events are suspended. Peer callbacks arrive through TableHandler and
 * KeyHandler, which set the inherited dispatching flag. Sorting is delegated to an
 * ISortedColumnHandler, with a SortMapping converting between displayed and source rows. An
 * ITableEditHelper decides which clipboard actions setEditHelper creates.
 */
package com.zentaria.widgets;

import com.zentaria.graphics.CsSystemColor;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.classes.IntPair;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.TableUtil;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionContext;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.changes.ITableChangeHandler;
import com.zentaria.widgets.events.CsKeyEvent;
import com.zentaria.widgets.events.CsKeyStroke;
import com.zentaria.widgets.events.CsTableAdapter;
import com.zentaria.widgets.events.CsTableChangeEvent;
import com.zentaria.widgets.events.CsTableRowMovedEvent;
import com.zentaria.widgets.events.CsTableSelectionEvent;
import com.zentaria.widgets.events.CsWidgetEvent;
import com.zentaria.widgets.events.ICsKeyListener;
import com.zentaria.widgets.events.ICsTableListener;
import com.zentaria.widgets.interfaces.ICsScrollable;
import com.zentaria.widgets.interfaces.ICsTableEventSource;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.recorder.RecorderCommand;
import com.zentaria.widgets.recorder.RecorderStringCommand;
import com.zentaria.widgets.recorder.RecorderTableChangeCommand;
import com.zentaria.widgets.recorder.RecorderTableCommand;
import com.zentaria.widgets.tk.actionhandlers.IKeyHandler;
import com.zentaria.widgets.tk.actionhandlers.ITableHandler;
import com.zentaria.widgets.tk.interfaces.ITkKeyEvent;
import com.zentaria.widgets.tk.interfaces.ITkTable;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class CsTable extends CsWidget implements ICsScrollable, ICsTableEventSource {
   /**
    * A column's position in this list must equal its columnIndex field; addColumn assigns it on
    * append and removeColumn decrements the index of every later column.
    */
   private ArrayList<CsTableColumn> columns = new ArrayList<CsTableColumn>();
   private boolean scrollHorizontal = false;
   private boolean scrollVertical = true;
   private boolean selectable = true;
   /**
    * The selection last reported to listeners; updateSelection compares the current selection with
    * it and fires only when they differ, unless forced.
    */
   private CsTableSelection selection = new CsTableSelection();
   private ArrayList<ICsTableListener> tableListeners = new ArrayList<ICsTableListener>();
   /**
    * The cell most recently passed to commitCell; createCommand reads its row and column to build
    * a recorder command.
    */
   private CsTable.CsTableCell editingCell = null;
   /**
    * Starts empty, so getSelectedIndices returns null and a paste starts at row zero until
    * something is selected.
    */
   private CsTableSelection pendingSelection = new CsTableSelection();
   /**
    * Sort state used for the peer's sort indicator and by getSortingCode when no
    * ISortedColumnHandler is set; -1 and NONE mean no indicator is shown.
    */
   private int sortColumn = -1;
   private TableUtil.TableSortingOrder sortOrder = TableUtil.TableSortingOrder.NONE;
   private boolean ignoreCellEvents;
   private List<ICsKeyListener> keyListeners2 = new CopyOnWriteArrayList<ICsKeyListener>();
   /**
    * Cells, as row and column pairs, whose colour was set explicitly before initialization;
    * setForegroundColor leaves them alone when it recolours the rest.
    */
   private HashSet<IntPair> styledCells = new HashSet<IntPair>();
   private ITableChangeHandler changeHandler;
   /**
    * Set during peer dispatch once a cell change has been handed to the change handler; while it
    * stays set, later commits record a change at once. resetPendingEdit clears it.
    */
   private boolean editPending;
   private boolean editLocked = false;
   private boolean focusLastRow = false;
   /**
    * While null, sorting is off: isSorted is false, every row conversion returns its input and
    * header clicks are only recorded.
    */
   private CsTable.ISortedColumnHandler sortHandler;
   /**
    * Maps displayed rows to source rows; rebuilt by refreshSortMapping, grown by addEmptyRow,
    * shrunk by removeRows and dropped by clearSorting.
    */
   private TableUtil.SortMapping sortMapping = null;
   /**
    * Nesting depth of beginUpdate calls; events stay suspended while it is above zero.
    */
   private int updateDepth = 0;
   private boolean autoFit;
   private boolean fitColumns;
   /**
    * Anchor position stored by setAnchorAndWidths and only read back through the getters; -1 means
    * unset.
    */
   private int anchorRow = -1;
   private int anchorColumn = -1;
   private boolean rowSelection;
   private boolean multiSelect;
   private boolean headerVisible = true;
   private boolean editable = true;
   private boolean compact;
   /**
    * Stays -1 until setVisibleRowCount is called; only stored here and read back through
    * getVisibleRowCount.
    */
   private int visibleRowCount = -1;
   /**
    * Starts as the null helper, which reports a row limit of 0 and refuses every operation, so
    * selectAll selects nothing and copy and cut do nothing until setEditHelper replaces it.
    */
   private CsTable.ITableEditHelper editHelper = new NullTableEditHelperAdapter();
   private boolean editHelperAssigned = false;
   /**
    * One-shot flag: suppressRecording sets it and consumeRecordingSuppressed returns and clears
    * it.
    */
   private boolean recordingSuppressed2;

   /**
    * Builds a table that selects single cells.
    */
   public CsTable(String tag) {
      this(tag, false);
   }

   /**
    * rowSelection is passed to the widget factory when the peer is created, and it also lets
    * checkColumnIndex accept negative column indices.
    */
   public CsTable(String tag, boolean rowSelection) {
      super(tag);
      this.rowSelection = rowSelection;
   }

   /**
    * Runs the inherited build, then creates the change handler from the recorder; until this runs
    * changeHandler is null and every change-handler branch in the class is skipped. The Unicode
    * key listener is added only when the factory cannot take Unicode input itself, and
    * updateEditActions then sets the enabled state of any clipboard actions already registered.
    */
   @Override
   protected void onBuild() {
      super.onBuild();
      if (!this.widgetFactory.handlesUnicodeInput()) {
         this.addKeyListener(new CsWidget.UnicodeKeyListener(this));
      }

      this.changeHandler = this.getRecorder().getActiveChangeRecorder().createTableHandler(this);
      this.updateEditActions();
   }

   @Override
   protected ITkWidget createTkWidget() {
      return this.widgetFactory.createTable(this.rowSelection);
   }

   /**
    * Scrollbar settings from setScrollEnabled reach the peer only here, so changing them later
    * takes effect only when layout is applied again.
    */
   @Override
   protected void applyLayout() {
      super.applyLayout();
      this.getPeer().setScrollbars(this.scrollHorizontal, this.scrollVertical);
   }

   /**
    * Pushes all column values to the peer in one setColumnData call, then lets each column apply
    * its own settings, then sets the editable flags, sort indicator and header. itemData stays
    * null unless some column returns decoration texts; then it gets one slot per column and
    * columns without texts leave their slot null. setColumnData throws without a peer, so this
    * must run after the peer exists.
    */
   @Override
   protected void applyProperties() {
      super.applyProperties();
      String[][] columnData = new String[this.columns.size()][];
      String[][][] itemData = null;

      for(int column = 0; column < this.columns.size(); ++column) {
         CsTableColumn tableColumn = this.columns.get(column);
         columnData[column] = tableColumn.collectValues();
         String[][] items = tableColumn.getDecorationTexts();
         if (items != null) {
            if (itemData == null) {
               itemData = new String[this.columns.size()][][];
            }

            itemData[column] = items;
         }
      }

      this.setColumnData(columnData, itemData);

      for(int column = 0; column < this.columns.size(); ++column) {
         this.columns.get(column).applyToPeer();
      }

      this.getPeer().setEditable(this.editable);
      boolean[][] editableStates = this.getEditableStates();

      // editableStates is indexed [column][row]; only its dimensions are used here, since
      // applyEditableFlag asks each column again.
      for(int column = 0; column < editableStates.length; ++column) {
         for(int row = 0; row < editableStates[column].length; ++row) {
            this.applyEditableFlag(row, column);
         }
      }

      // The indicator is set only when both a column and a direction have been chosen through
      // setSortOrder.
      if (this.sortColumn != -1 && this.sortOrder != TableUtil.TableSortingOrder.NONE) {
         this.getPeer().setSortIndicator(this.sortColumn, this.sortOrder.ordinal());
      }

      this.getPeer().setHeaderVisible(this.headerVisible);
      // a table that its builder set to fit its columns before it had any (the form editor's) fits them, now that they are in
      if (this.fitColumns) {
         this.getPeer().setAutoFit(true);
      }

   }

   /**
    * Peer handlers are installed only when listeners already exist; addTableListener and
    * addKeyListener2 install them later when the first listener arrives after initialization.
    */
   @Override
   protected void registerHandlers() {
      super.registerHandlers();
      if (this.tableListeners.size() > 0) {
         this.getPeer().setTableHandler(new CsTable.TableHandler());
      }

      if (this.keyListeners2.size() > 0) {
         this.getPeer().setEditKeyHandler(new CsTable.KeyHandler());
      }

   }

   /**
    * Also discards every table listener, including the one setEditHelper adds to refresh the
    * clipboard actions.
    */
   @Override
   protected void clearHandlers() {
      this.getPeer().setTableHandler(null);
      this.tableListeners.clear();
   }

   /**
    * Clears the flag commitCell sets during peer dispatch, so the next dispatched edit is again
    * handed over without an immediate recorder command.
    */
   public void resetPendingEdit() {
      this.editPending = false;
   }

   public ITableChangeHandler getChangeHandler() {
      return this.changeHandler;
   }

   protected void handleEditorSaved() {
      this.fireEditorSaved();
   }

   public void handleColumnHeaderClicked(int column) {
      this.fireColumnHeaderClicked(column);
   }

   protected void handleEditorCanceled() {
      this.fireEditorCanceled();
   }

   /**
    * Ends any cell editing in the peer before the inherited focus-lost handling runs.
    */
   @Override
   protected void notifyFocusLost(boolean flag) {
      this.getPeer().stopEditing();
      super.notifyFocusLost(flag);
   }

   /**
    * Like every fire method here, this returns without notifying anyone while events are
    * suspended, for example between beginUpdate and endUpdate. The rowRemoved, tableDataSet and
    * cleared events are built afresh for each listener, while a selection or cell event is shared
    * by all listeners.
    */
   protected void fireEditorSaved() {
      if (!this.areEventsSuspended()) {
         for (ICsTableListener listener : this.tableListeners) {
            listener.editorSaved();
         }
      }

   }

   protected void fireColumnHeaderClicked(int column) {
      if (!this.areEventsSuspended()) {
         for (ICsTableListener listener : this.tableListeners) {
            listener.columnHeaderClicked(column);
         }
      }

   }

   protected void fireEditorCanceled() {
      if (!this.areEventsSuspended()) {
         for (ICsTableListener listener : this.tableListeners) {
            listener.editorCanceled();
         }
      }

   }

   /**
    * Called after each programmatic selection change; listeners hear of it only if the selection
    * really differs from the last one reported.
    */
   protected void notifySelection() {
      this.updateSelection(false);
   }

   /**
    * Reads the current selection and, when forced or different from the stored one, replaces the
    * stored selection, passes the new one to the change handler together with the dispatching
    * flag, records the change and fires selectionChanged with both the previous and the new
    * selection.
    */
   protected void updateSelection(boolean force) {
      CsTableSelection newSelection = this.getSelection();
      // Once the table is shown, pendingSelection follows the peer's selection as the table is told of its changes: paste
      // (pasteFromClipboard) and getSelectedIndices read it.
      this.pendingSelection = newSelection;
      if (force || !CsTableSelection.equalSelections(newSelection, this.selection)) {
         CsTableSelection oldSelection = this.selection;
         this.selection = newSelection;
         if (this.changeHandler != null) {
            this.changeHandler.setSelection(newSelection, this.dispatching);
            this.recordChange();
         }

         this.fireSelectionChanged(oldSelection, newSelection);
      }

   }

   /**
    * Handles one committed cell: remembers it as editingCell, reapplies the editable property and,
    * if the value changed, hands it to the change handler before firing cellValueChanged. A null
    * oldValue, as TableHandler passes, always counts as a change. BOOLEAN columns hand over a
    * BooleanValue that is true only for the text "on"; any other text gives false. During peer
    * dispatch the first change passes true as the third argument and records nothing; editPending
    * then makes later changes pass false and call recordChange.
    */
   protected void commitCell(int row, int column, String oldValue) {
      String newValue = this.getCellValue(row, column);
      this.editingCell = new CsTable.CsTableCell(row, column);
      // applyEditableFlag talks to the peer, so it is skipped before initialization.
      if (this.isInitialized()) {
         this.applyEditableFlag(row, column);
      }

      this.recordState();
      if (this.changeHandler != null && (oldValue == null || !oldValue.equals(newValue))) {
         CsTableColumn.DataType type = this.getColumn(column).getDataType();
         this.changeHandler.setCellValue(this.editingCell, (Object)(type == CsTableColumn.DataType.BOOLEAN ? com.zentaria.util.values.BooleanValue.valueOf("on".equals(newValue)) : newValue), this.dispatching && !this.editPending, type);
         if (!this.dispatching || this.editPending) {
            this.recordChange();
         }

         if (this.dispatching) {
            this.editPending = true;
         }
      }

      this.fireCellValueChanged(this.editingCell, newValue);
   }

   /**
    * Sets the peer's editable property on cells the column reports as editable and never clears it
    * on others.
    */
   private void applyEditableFlag(int row, int column) {
      CsTableColumn tableColumn = this.getColumn(column);
      if (tableColumn.isCellEditable(row)) {
         this.getPeer().setCellProperty(row, column, "editable");
      }

   }

   protected void fireSelectionChanged(CsTableSelection oldSelection, CsTableSelection newSelection) {
      if (!this.areEventsSuspended()) {
         CsTableSelectionEvent event = new CsTableSelectionEvent(this, oldSelection, newSelection);
         for (ICsTableListener listener : this.tableListeners) {
            listener.selectionChanged(event);
         }
      }

   }

   protected void fireCellValueChanged(CsTable.CsTableCell cell, Object value) {
      if (!this.areEventsSuspended()) {
         CsTableChangeEvent event = new CsTableChangeEvent(this, cell, value);
         for (ICsTableListener listener : this.tableListeners) {
            listener.cellValueChanged(event);
         }
      }

   }

   public void fireRowRemoved() {
      if (!this.areEventsSuspended()) {
         for (ICsTableListener listener : this.tableListeners) {
            listener.rowRemoved(new CsWidgetEvent(this));
         }
      }

   }

   public void fireTableDataSet() {
      if (!this.areEventsSuspended()) {
         for (ICsTableListener listener : this.tableListeners) {
            listener.tableDataSet(new CsWidgetEvent(this));
         }
      }

   }

   public void fireCleared() {
      if (!this.areEventsSuspended()) {
         for (ICsTableListener listener : this.tableListeners) {
            listener.cleared(new CsWidgetEvent(this));
         }
      }

   }

   public void fireRowMoved() {
      if (!this.areEventsSuspended()) {
         for (ICsTableListener listener : this.tableListeners) {
            listener.rowMoved(new CsTableRowMovedEvent(this));
         }
      }

   }

   /**
    * Rejects null. The peer handler is installed just before the first listener is added after
    * initialization; adding a listener already present changes nothing.
    */
   @Override
   public void addTableListener(ICsTableListener listener) {
      if (listener == null) {
         throw new NullPointerException("A table listener must not be null");
      } else {
         if (this.isInitialized() && this.tableListeners.size() == 0) {
            this.getPeer().setTableHandler(new CsTable.TableHandler());
         }

         if (!this.tableListeners.contains(listener)) {
            this.tableListeners.add(listener);
         }

      }
   }

   /**
    * Removes the peer handler once the last listener is gone, so the peer stops calling back.
    */
   @Override
   public void removeTableListener(ICsTableListener listener) {
      if (listener == null) {
         throw new NullPointerException("A table listener must not be null");
      } else {
         this.tableListeners.remove(listener);
         if (this.isInitialized() && this.tableListeners.size() == 0) {
            this.getPeer().setTableHandler(null);
         }

      }
   }

   protected ITkTable getPeer() {
      return (ITkTable)this.getTkWidget();
   }

   /**
    * Before the peer exists the selection lives in pendingSelection; afterwards the peer is the
    * only source, and pendingSelection follows it as the table is told of its changes (updateSelection).
    */
   public CsTableSelection getSelection() {
      if (this.isInitialized()) {
         return this.getPeer().getSelection();
      } else {
         return this.pendingSelection;
      }
   }

   /** The selected cell, or null when no single cell is selected. */
   public CsTable.CsTableCell getSelectedCell() {
      CsTableSelection selection = this.getSelection();
      return selection.isCell() ? new CsTable.CsTableCell(selection.getRow(), selection.getColumn()) : null;
   }

   /**
    * Index checks throw before anything changes. After initialization the peer holds the new
    * selection, before it pendingSelection does; notifySelection then decides whether listeners
    * hear about it.
    */
   public void selectCell(int row, int column) {
      this.checkCellIndex(row, column, false);
      CsTableSelection newSelection = new CsTableSelection(row, column);
      if (this.isInitialized()) {
         this.getPeer().setSelection(newSelection);
      } else {
         this.pendingSelection = newSelection;
      }

      this.notifySelection();
   }

   /**
    * Only the largest and smallest rows are checked, which bounds all the others, and column -1 is
    * allowed for this check; leadRow is taken as given.
    */
   public void selectRows(int[] rows, int leadRow) {
      this.checkCellIndex(ArrayUtil.max(rows), -1, true);
      this.checkCellIndex(ArrayUtil.min(rows), -1, true);
      CsTableSelection newSelection = new CsTableSelection(rows, leadRow);
      if (this.isInitialized()) {
         this.getPeer().setSelection(newSelection);
      } else {
         this.pendingSelection = newSelection;
      }

      this.notifySelection();
   }

   /**
    * Row selections are checked by their extreme rows and cell selections by row and column; the
    * table then keeps a clone rather than the caller's object.
    */
   public void setSelection(CsTableSelection newSelection) {
      if (newSelection.isRowSelection()) {
         int[] rows = newSelection.getRows();
         this.checkCellIndex(ArrayUtil.max(rows), -1, true);
         this.checkCellIndex(ArrayUtil.min(rows), -1, true);
      }

      if (newSelection.isCellSelection()) {
         this.checkCellIndex(newSelection.getRow(), newSelection.getColumn(), false);
      }

      CsTableSelection copy = (CsTableSelection)newSelection.clone();
      if (this.isInitialized()) {
         this.getPeer().setSelection(copy);
      } else {
         this.pendingSelection = copy;
      }

      this.notifySelection();
   }

   public void clearSelection() {
      this.resetSelection(false);
   }

   /**
    * force makes updateSelection notify listeners even when the selection was already empty.
    */
   public void resetSelection(boolean force) {
      if (this.isInitialized()) {
         this.getPeer().clearSelection();
      } else {
         this.pendingSelection = new CsTableSelection();
      }

      this.updateSelection(force);
   }

   /**
    * Focuses through requestFocusDefault, which skips the focusLastRow override of
    * requestFocusState.
    */
   public void selectAndReveal(int row, int column) {
      this.selectCell(row, column);
      this.requestFocusDefault();
   }

   public void suppressRecording() {
      this.recordingSuppressed2 = true;
   }

   /**
    * Returns true at most once per suppressRecording call: suppress, then consume gives true, and
    * a second consume gives false.
    */
   public boolean consumeRecordingSuppressed() {
      boolean suppressed = this.recordingSuppressed2;
      this.recordingSuppressed2 = false;
      return suppressed;
   }

   // Row selections are encoded as {-1, lead row, rows...}, cell selections as {row, column}.
   public int[] getSelectedIndices() {
      // Reads pendingSelection rather than the peer. Rows are converted to source rows and columns
      // are kept: in a sorted table where displayed row 0 is source row 3, a cell selection at row
      // 0, column 2 gives {3, 2}. Returns null when nothing is selected.
      if (this.pendingSelection.isRowSelection()) {
         return ArrayUtil.concat(new int[][]{{-1, this.toSourceRow(this.pendingSelection.getLeadRow())}, this.toSourceRows(this.pendingSelection.getRows())});
      } else if (this.pendingSelection.isCellSelection()) {
         return new int[]{this.toSourceRow(this.pendingSelection.getRow()), this.pendingSelection.getColumn()};
      } else {
         return null;
      }
   }

   /**
    * The indices go to selectRows and selectCell as given, without sort conversion. null or a
    * single element is ignored, and the row form needs at least one row after the lead: {-1, 4, 4,
    * 5} selects rows 4 and 5 with lead 4, while {-1, 4} selects nothing.
    */
   public void setSelectedIndices(int[] indices) {
      if (indices != null && indices.length > 1) {
         if (indices[0] == -1) {
            if (indices.length > 2) {
               int leadRow = indices[1];
               this.selectRows(ArrayUtil.copyRange(indices, 2, indices.length), leadRow);
            }

         } else {
            this.selectCell(indices[0], indices[1]);
         }
      }
   }

   /**
    * Any active sort is cleared first. The new column's columnIndex is its position at the end of
    * the list, and an existing change handler is told and the change recorded.
    */
   protected void addColumn(CsTableColumn tableColumn) {
      if (this.isSorted()) {
         this.clearSorting();
      }

      this.columns.add(tableColumn);
      tableColumn.columnIndex = this.columns.size() - 1;
      if (this.changeHandler != null) {
         this.changeHandler.columnAdded();
         this.recordChange();
      }

   }

   public CsTableColumn getColumn(int column) {
      this.checkColumnIndex(column, false);
      return this.columns.get(column);
   }

   /**
    * rowCount is taken before appendRow because after initialization getRowCount asks the peer,
    * which already counts the new row; each column then prepares a value at that new index. A
    * valid sort mapping grows by one row as well.
    */
   public void addEmptyRow() {
      int rowCount = this.getRowCount();
      if (this.isInitialized()) {
         this.getPeer().appendRow();
      }

      for (CsTableColumn tableColumn : this.columns) {
         tableColumn.refreshValue(rowCount);
      }

      if (this.sortHandler != null && TableUtil.SortMapping.isValid(this.sortMapping)) {
         this.sortMapping.addRow();
      }

      if (this.changeHandler != null) {
         this.changeHandler.rowAdded();
         this.recordChange();
      }

   }

   /**
    * After addEmptyRow the new row is the last, at getRowCount() - 1; null values leave it empty.
    */
   public void addRow(String[] values) {
      this.addEmptyRow();
      if (values != null) {
         this.setRow(values, this.getRowCount() - 1);
      }

   }

   /**
    * Sorts the caller's array in place, then checks every index before changing anything. The
    * change handler and sort mapping get rows in descending order, so each removal leaves the
    * indices of rows still to remove unchanged: {5, 2, 7} becomes {2, 5, 7} and is removed as 7,
    * 5, 2. The peer and the columns receive the ascending array.
    */
   public void removeRows(int... rows) {
      Arrays.sort(rows);
      int[] descendingRows = ArrayUtil.reverse(rows);

      for(int index = 0; index < rows.length; ++index) {
         this.checkRowIndex(rows[index]);
      }

      if (this.changeHandler != null) {
         for(int index = 0; index < descendingRows.length; ++index) {
            int row = descendingRows[index];
            this.changeHandler.removeRow(this.toSourceRow(row));
            if (this.isSorted()) {
               this.sortMapping.removeRow(row);
            }
         }

         this.recordChange();
      }

      // Before initialization the pending selection is adjusted for the removed rows and listeners
      // are told if it changed.
      if (this.isInitialized()) {
         this.getPeer().removeRows(rows);
      } else {
         if (!this.pendingSelection.isEmpty()) {
            this.pendingSelection = this.pendingSelection.removeRows(rows);
         }

         this.notifySelection();
      }

      for (CsTableColumn tableColumn : this.columns) {
         tableColumn.removeRows(rows);
      }

      this.fireRowRemoved();
   }

   /**
    * Adjusts sorting before removal: removing the sort column clears the sort, and removing a
    * column to its left shifts the sort one place left, so a sort on column 3 becomes a sort on
    * column 2 when column 1 goes, and the new sorting code is recorded. A column to the right
    * leaves the sort alone. The index is checked only after this step.
    */
   public void removeColumn(int column) {
      if (this.isSorted()) {
         if (column == this.sortHandler.getSortColumn()) {
            this.clearSorting();
         } else if (column < this.sortHandler.getSortColumn()) {
            this.sortHandler.sortByColumn(this.sortHandler.getSortColumn() - 1, this.sortHandler.getSortOrder());
            if (!this.areEventsSuspended()) {
               this.getRecorder().record(new RecorderTableCommand(this.getModelTag(), this.getFormTag(), this.getTag(), this.getPathTag(), RecorderTableCommand.RecordingType.SORTING, this.getSortingCode()));
            }
         }
      }

      this.checkColumnIndex(column, false);
      this.columns.remove(column);

      // Columns after the removed one move left by one, so their columnIndex drops by one to
      // match.
      for(int index = column; index < this.columns.size(); ++index) {
         this.columns.get(index).columnIndex--;
      }

      if (this.changeHandler != null) {
         this.changeHandler.columnRemoved(column);
         this.recordChange();
      }

      if (this.isInitialized()) {
         this.getPeer().removeColumn(column);
      } else if (this.pendingSelection.isCellSelection()) {
         this.pendingSelection.removeColumn(column);
         this.notifySelection();
      }

   }

   /**
    * Clears rows in the change handler, in the peer or the pending selection, and in every column,
    * then rebuilds the sort mapping for the now empty table.
    */
   public void clearTable() {
      if (this.changeHandler != null) {
         this.changeHandler.clearRows();
         this.recordChange();
      }

      if (this.isInitialized()) {
         this.getPeer().clearRows();
      } else {
         this.pendingSelection = new CsTableSelection();
         this.notifySelection();
      }

      for (CsTableColumn tableColumn : this.columns) {
         tableColumn.reset();
      }

      this.refreshSortMapping();
   }

   /**
    * After initialization the peer reloads its data; before it, the change handler refreshes its
    * view and the change is recorded.
    */
   public void resetData() {
      if (this.isInitialized()) {
         this.getPeer().resetData();
      } else if (this.changeHandler != null) {
         this.changeHandler.refreshView();
         this.recordChange();
      }

   }

   public void refreshPeer() {
      if (this.isInitialized()) {
         this.getPeer().refresh();
      }

   }

   /** Makes clicks select whole rows (the constructor's rowSelection); taken when the table is built. */
   public void enableRowSelection() {
      this.rowSelection = true;
   }

   public boolean isRowSelection() {
      return this.rowSelection;
   }

   public int getColumnCount() {
      return this.columns.size();
   }

   /**
    * Before initialization the count is the value count of the first column, and 0 with no
    * columns; afterwards the peer is asked.
    */
   public int getRowCount() {
      if (!this.isInitialized()) {
         return this.columns.size() > 0 ? this.columns.get(0).getValueCount() : 0;
      } else {
         return this.getPeer().getRowCount();
      }
   }

   public String[] getColumnHeaders() {
      String[] headers = new String[this.getColumnCount()];

      for(int column = 0; column < headers.length; ++column) {
         headers[column] = this.getColumn(column).getTitle();
      }

      return headers;
   }

   /**
    * Indexed [row][column], the reverse of getEditableStates; values come from the columns, not
    * the peer.
    */
   public String[][] getAllValues() {
      int rowCount = this.getRowCount();
      int columnCount = this.getColumnCount();
      String[][] values = new String[rowCount][columnCount];

      for(int row = 0; row < rowCount; ++row) {
         for(int column = 0; column < columnCount; ++column) {
            values[row][column] = this.columns.get(column).readValue(row);
         }
      }

      return values;
   }

   public String[] getRow(int row) {
      this.checkRowIndex(row);
      int columnCount = this.getColumnCount();
      String[] values = new String[columnCount];

      for(int column = 0; column < columnCount; ++column) {
         values[column] = this.columns.get(column).readValue(row);
      }

      return values;
   }

   /**
    * Each row is checked by getRow, so one bad index throws and nothing is returned.
    */
   public String[][] getRows(int[] rows) {
      List<String[]> values = new ArrayList<String[]>();

      for(int index = 0; index < rows.length; ++index) {
         values.add(this.getRow(rows[index]));
      }

      return values.toArray(new String[values.size()][]);
   }

   public String[] getColumnValues(int column) {
      this.checkColumnIndex(column, false);
      int rowCount = this.getRowCount();
      String[] values = new String[rowCount];
      CsTableColumn tableColumn = this.columns.get(column);

      for(int row = 0; row < rowCount; ++row) {
         values[row] = tableColumn.readValue(row);
      }

      return values;
   }

   /**
    * Indexed [column][row]: states[column][row] is the column's isCellEditable answer for that
    * row.
    */
   public boolean[][] getEditableStates() {
      int rowCount = this.getRowCount();
      int columnCount = this.getColumnCount();
      boolean[][] states = new boolean[columnCount][rowCount];

      for(int column = 0; column < columnCount; ++column) {
         CsTableColumn tableColumn = this.columns.get(column);

         for(int row = 0; row < rowCount; ++row) {
            states[column][row] = tableColumn.isCellEditable(row);
         }
      }

      return states;
   }

   public boolean[] getRowEditableStates(int row) {
      this.checkRowIndex(row);
      int columnCount = this.getColumnCount();
      boolean[] states = new boolean[columnCount];

      for(int column = 0; column < columnCount; ++column) {
         states[column] = this.columns.get(column).isCellEditable(row);
      }

      return states;
   }

   public boolean[] getColumnEditableStates(int column) {
      this.checkColumnIndex(column, false);
      int rowCount = this.getRowCount();
      boolean[] states = new boolean[rowCount];
      CsTableColumn tableColumn = this.columns.get(column);

      for(int row = 0; row < rowCount; ++row) {
         states[row] = tableColumn.isCellEditable(row);
      }

      return states;
   }

   /**
    * Overwrites existing rows in order and appends the rest, then drops rows beyond the data. With
    * 5 rows and 3 data rows, rows 0 to 2 are overwritten and rows 3 and 4 go: through removeRows
    * when the surplus is below 1000, there is no sort handler and no peer, otherwise through
    * removeRowsFrom(3). If the first path does not apply and nothing is surplus, only the sort
    * mapping is rebuilt.
    */
   public void setData(String[][] data) {
      int row = 0;
      int rowCount = this.getRowCount();

      for(; row < data.length; ++row) {
         if (row < rowCount) {
            this.setRow(data[row], row);
         } else {
            this.addRow(data[row]);
         }
      }

      int surplusRows = this.getRowCount() - row;
      if (surplusRows < 1000 && this.sortHandler == null && !this.isInitialized()) {
         this.removeRows(ArrayUtil.range(row, 1, this.getRowCount() - 1));
      } else if (surplusRows > 0) {
         this.removeRowsFrom(row);
      } else {
         this.refreshSortMapping();
      }

   }

   /**
    * Removes every row from firstRow to the end and returns at once when there are none. The
    * change handler is told to clear all of its rows, not just the tail, and the columns receive
    * the removed indices in descending order, e.g. firstRow 3 of 6 rows gives {5, 4, 3}. Before
    * initialization a pending selection reaching past firstRow is cut back to the rows before it.
    */
   public void removeRowsFrom(int firstRow) {
      if (this.getRowCount() - firstRow <= 0) {
         return;
      }

      if (this.changeHandler != null) {
         this.changeHandler.clearRows();
         this.recordChange();
      }

      int[] removedRows = ArrayUtil.reverse(ArrayUtil.range(firstRow, 1, this.getRowCount() - 1));
      if (this.isInitialized()) {
         this.getPeer().removeRowRange(firstRow, this.getRowCount() - 1);
      } else if (!this.pendingSelection.isEmpty() && this.pendingSelection.getLastRow() >= firstRow) {
         this.pendingSelection = this.pendingSelection.keepRowsBefore(firstRow);
         this.notifySelection();
      }

      for (CsTableColumn tableColumn : this.columns) {
         tableColumn.removeRows(removedRows);
      }

      this.fireRowRemoved();
      this.refreshSortMapping();
   }

   private void setColumnData(String[][] columnData, String[][][] itemData) {
      if (this.getPeer() != null) {
         this.getPeer().setColumnData(columnData, itemData);
      } else {
         throw new RuntimeException("Cannot set column-based data until after initialization.");
      }
   }

   /**
    * Checking column 0 also makes this throw when the table has no columns. Every cell is
    * attempted even if some throw, and the first exception is rethrown once all are done: with
    * three values where the second throws, the first and third are still written.
    */
   public void setRow(String[] values, int row) {
      this.checkCellIndex(row, 0, false);
      if (values.length != this.getColumnCount()) {
         throw new IllegalArgumentException("Row data must have the same size as the number of columns.");
      } else {
         RuntimeException firstError = null;

         for(int column = 0; column < values.length; ++column) {
            try {
               this.setCellValue(values[column], row, column);
            } catch (RuntimeException e) {
               if (firstError == null) {
                  firstError = e;
               }
            }
         }

         if (firstError != null) {
            throw firstError;
         }
      }
   }

   public String getCellValue(int row, int column) {
      this.checkRowIndex(row);
      return this.getColumn(column).readValue(row);
   }

   /**
    * Returns null for a hidden column (width 0) unless it is copied when hidden, and otherwise the
    * column's copy text rather than its stored value; the clipboard code uses this to leave hidden
    * columns out.
    */
   public String getCellValueOrNull(int row, int column) {
      this.checkRowIndex(row);
      CsTableColumn tableColumn = this.getColumn(column);
      return tableColumn.getWidth() == 0 && !tableColumn.isCopiedWhenHidden() ? null : tableColumn.getCopyText(row);
   }

   public String getValueAt(int row, int column) {
      return this.getCellValue(row, column);
   }

   public void setValueAt(String value, int row, int column) {
      this.setCellValue(value, row, column);
   }

   /**
    * Starts a batch of changes: events are held back until the matching endUpdate, which then
    * refreshes the peer once. Batches may nest.
    */
   public void beginUpdate() {
      if (this.updateDepth++ == 0) {
         this.suspendEvents();
      }
   }

   /**
    * Suspension ends and the peer refreshes only when the depth drops back to zero, so inner
    * endUpdate calls do neither.
    */
   public void endUpdate() {
      if (--this.updateDepth == 0) {
         this.resumeEvents();
         this.refreshPeer();
      }
   }

   /**
    * The old value is read before writing so commitCell can tell whether the cell changed.
    */
   public void setCellValue(String value, int row, int column) {
      this.checkRowIndex(row);
      CsTableColumn tableColumn = this.getColumn(column);
      String oldValue = tableColumn.readValue(row);
      tableColumn.writeValue(value, row);
      this.commitCell(row, column, oldValue);
   }

   /**
    * Only for CsChoiceColumn columns. Row-specific choice lists fall back to the column-wide ones
    * when a row has none. The change handler hears about the items only if the passed values
    * differ from the old values or the resulting descriptions differ from the old ones; commitCell
    * then handles the value itself.
    */
   public void setChoiceCell(String value, String[] values, String[] descriptions, int row, int column) {
      this.checkRowIndex(row);
      CsTableColumn tableColumn = this.getColumn(column);
      if (!(tableColumn instanceof CsChoiceColumn)) {
         throw new IllegalArgumentException(new StringBuilder("Column number '").append(column).append("' is not of choice type.").toString());
      } else {
         CsChoiceColumn choiceColumn = (CsChoiceColumn)tableColumn;
         String oldValue = choiceColumn.readValue(row);
         String[] oldValues = choiceColumn.getRowValues(row);
         if (oldValues == null) {
            oldValues = choiceColumn.getValues();
         }

         String[] oldDescriptions = choiceColumn.getRowDescriptions(row);
         if (oldDescriptions == null) {
            oldDescriptions = choiceColumn.getDescriptions();
         }

         choiceColumn.setChoiceValue(value, values, descriptions, row);
         String[] newDescriptions = choiceColumn.getRowDescriptions(row);
         if (newDescriptions == null) {
            newDescriptions = choiceColumn.getDescriptions();
         }

         if (this.changeHandler != null && (!Arrays.equals(values, oldValues) || !Arrays.equals(newDescriptions, oldDescriptions))) {
            this.changeHandler.setCellItems(new CsTable.CsTableCell(row, column), values, newDescriptions);
            this.recordChange();
         }

         this.commitCell(row, column, oldValue);
      }
   }

   /**
    * After initialization the peer's colour is returned; before it, the style stored in the
    * column.
    */
   public ColorValue getCellStyle(int row, int column) {
      if (this.isInitialized()) {
         return this.getPeer().getCellColor(row, column);
      } else {
         CsTableColumn tableColumn = this.getColumn(column);
         return tableColumn.getCellStyle(row);
      }
   }

   /**
    * Resets every peer cell to the default colour; does nothing before initialization and leaves
    * styledCells untouched.
    */
   public void clearCellStyles() {
      if (this.isInitialized()) {
         for(int column = 0; column < this.getPeer().getColumnCount(); ++column) {
            for(int row = 0; row < this.getPeer().getRowCount(); ++row) {
               this.getPeer().setCellColor(CsSystemColor.DEFAULT, row, column);
            }
         }
      }

   }

   /**
    * Before initialization the new colour is copied into every cell not styled explicitly; after
    * it only the inherited handling runs.
    */
   @Override
   public void setForegroundColor(ColorValue color) {
      super.setForegroundColor(color);
      if (!this.isInitialized()) {
         int rowCount = this.getRowCount();
         int columnCount = this.getColumnCount();

         for(int row = 0; row < rowCount; ++row) {
            for(int column = 0; column < columnCount; ++column) {
               if (!this.isStyled(row, column)) {
                  this.setCellStyle(color, row, column, false);
               }
            }
         }
      }

   }

   private boolean isStyled(int row, int column) {
      return this.styledCells.contains(new IntPair(row, column));
   }

   /**
    * Before initialization explicit calls add the cell to styledCells and non-explicit ones remove
    * it, so a later foreground colour skips only explicitly styled cells. After initialization the
    * peer cell is coloured and styledCells is not touched.
    */
   public void setCellStyle(ColorValue color, int row, int column, boolean explicit) {
      if (this.isInitialized()) {
         this.checkCellIndex(row, column, false);
         this.getPeer().setCellColor(color, row, column);
      } else {
         IntPair cell = new IntPair(row, column);
         if (explicit) {
            this.styledCells.add(cell);
         } else {
            this.styledCells.remove(cell);
         }

         CsTableColumn tableColumn = this.getColumn(column);
         tableColumn.setCellStyle(color, row);
      }

   }

   public String getCellDisplayValue(int row, int column) {
      if (this.isInitialized()) {
         return this.getPeer().getCellText(row, column);
      } else {
         CsTableColumn tableColumn = this.getColumn(column);
         return tableColumn.getCellText(row);
      }
   }

   /**
    * Clears the peer's cell texts only; column values stay, and nothing happens before
    * initialization.
    */
   public void clearCellValues() {
      if (this.isInitialized()) {
         for(int column = 0; column < this.getPeer().getColumnCount(); ++column) {
            for(int row = 0; row < this.getPeer().getRowCount(); ++row) {
               this.getPeer().setCellText(null, row, column);
            }
         }
      }

   }

   public void setLocalizedCellText(String text, int row, int column) {
      this.setCellText(text, row, column, true);
   }

   /**
    * localize applies only before initialization, where FlLocale translates the text before it is
    * stored in the column; after initialization the text reaches the peer as given.
    */
   public void setCellText(String text, int row, int column, boolean localize) {
      if (this.isInitialized()) {
         this.checkCellIndex(row, column, false);
         this.getPeer().setCellText(text, row, column);
      } else {
         this.getColumn(column).setCellText(localize ? FlLocale.getString(text) : text, row);
      }

   }

   public Object getPeerValue() {
      return this.isInitialized() ? this.getPeer().getValue() : null;
   }

   /**
    * Only stored here; applyLayout passes the values to the peer.
    */
   @Override
   public void setScrollEnabled(boolean horizontal, boolean vertical) {
      this.scrollHorizontal = horizontal;
      this.scrollVertical = vertical;
   }

   public boolean getScrollHorizontal() {
      return this.scrollHorizontal;
   }

   public boolean getScrollVertical() {
      return this.scrollVertical;
   }

   public void setSelectable(boolean selectable) {
      this.selectable = selectable;
   }

   public boolean isSelectable() {
      return this.selectable;
   }

   /**
    * multiSelect is only stored and read back by isMultiSelect.
    */
   public void setSelectionMode(boolean selectable, boolean multiSelect) {
      this.selectable = selectable;
      this.multiSelect = multiSelect;
   }

   public boolean isMultiSelect() {
      return this.multiSelect;
   }

   /**
    * Sets the sortable flag of every column added so far.
    */
   public void setSortable(boolean sortable) {
      for (CsTableColumn column : this.columns) {
         column.setSortable(sortable);
      }
   }

   /**
    * Initializes the table now when it already has a parent; otherwise its container does so when
    * the table is added.
    */
   @Override
   public void initialize() {
      if (this.getParent() != null) {
         super.initialize();
      }
   }

   /** Marks the table as compact, shown with as little space around its cells as possible. */
   public void setCompact() {
      this.compact = true;
   }

   public boolean isCompact() {
      return this.compact;
   }

   /** Sets how many rows the table shows: count, and at least minimum. */
   public void setVisibleRowCount(int minimum, int count) {
      this.visibleRowCount = Math.max(minimum, count);
   }

   public int getVisibleRowCount() {
      return this.visibleRowCount;
   }

   /** Shows the text as the tool tip of a cell; null removes it. */
   public void setCellToolTip(String text, int row, int column) {
      this.setCellText(text, row, column, false);
   }

   public void setHeaderVisible(boolean visible) {
      this.headerVisible = visible;
      if (this.isInitialized()) {
         this.getPeer().setHeaderVisible(visible);
      }
   }

   /**
    * Whether the table's cells take typed values: while not, none does, and its columns' and cells' own editable
    * states apply again once they do.
    */
   @Override
   public void setEditable(boolean editable) {
      this.editable = editable;
      if (this.isInitialized()) {
         this.getPeer().setEditable(editable);
      }
   }

   /**
    * The width of the toolkit table, which the columns share.
    */
   public int getAvailableWidth() {
      return this.getSize().x;
   }

   /**
    * Reveals the first selected cell, or the first cell of the first selected row.
    */
   public void scrollToSelection() {
      // Goes through selectAndReveal and so through selectCell, which means a row selection is
      // replaced by the single cell in column 0 of its first row.
      CsTableSelection current = this.getSelection();
      if (!current.isEmpty()) {
         this.selectAndReveal(current.getFirstRow(), current.isRowSelection() ? 0 : current.getColumn());
      }
   }

   private void checkCellIndex(int row, int column, boolean allowNoColumn) {
      this.checkRowIndex(row);
      this.checkColumnIndex(column, allowNoColumn);
   }

   private void checkRowIndex(int row) {
      if (row < 0 || row >= this.getRowCount()) {
         throw new IndexOutOfBoundsException(new StringBuilder("Row index '").append(row).append("' is out of bounds.").toString());
      }
   }

   /**
    * Throws when column is at or beyond the column count, or when it is negative unless
    * allowNoColumn is set or the table selects rows. With 3 columns, 3 always throws, while -1
    * throws only for a cell-selection table called with allowNoColumn false.
    */
   private void checkColumnIndex(int column, boolean allowNoColumn) {
      if (column < 0 && !allowNoColumn && !this.isRowSelection() || column >= this.getColumnCount()) {
         throw new IndexOutOfBoundsException(new StringBuilder("Column index '").append(column).append("' is out of bounds.").toString());
      }
   }

   /**
    * Converts the edited cell to 1-based row and column for the recorder, and returns null when
    * the table has no parent or the column is not recorded.
    */
   @Override
   protected RecorderCommand createCommand() {
      int row = this.editingCell.row;
      int column = this.editingCell.column;
      return this.getParent() != null && this.getColumn(column).isRecorded() ? this.createCellCommand(row + 1, column + 1, (String)null) : null;
   }

   /**
    * row and column are 1-based; with a null value the current cell text is read at row - 1,
    * column - 1.
    */
   public RecorderCommand createCellCommand(int row, int column, String value) {
      String text = value != null ? value : this.getCellValue(row - 1, column - 1);
      return new RecorderTableCommand(this.getModelTag(), this.getFormTag(), this.getTag(), row, column, text);
   }

   /**
    * key is looked up in the 1-based keyColumn, and findRow returns a 1-based row or 0. A command
    * is made only for a found row, and the target cell must be editable unless force is set.
    */
   public RecorderCommand createFindCommand(String key, int keyColumn, int column, String value, boolean force) {
      int row = this.findRow(key, keyColumn);
      if (row > 0 && this.getRowCount() >= row && (force || this.getColumn(column - 1).isCellEditable(row - 1))) {
         String text = value != null ? value : this.getCellValue(row - 1, column - 1);
         return new RecorderTableCommand(this.getModelTag(), this.getFormTag(), this.getTag(), key, keyColumn, this.findRow(key, keyColumn), column, text);
      } else {
         return null;
      }
   }

   /**
    * Only tables with a parent record; the command is given the change handler itself.
    */
   void recordChange() {
      if (this.getParent() != null) {
         this.appendCommand(new RecorderTableChangeCommand(this.getModelTag(), this.getFormTag(), this.getTag(), this.getPathTag(), this.changeHandler), false, true);
      }

   }

   public void typeText(String text) {
      this.insertText(text, false);
   }

   /**
    * Rejects null and ignores empty text. Before initialization nothing is typed; a string command
    * is recorded instead, of the always-insert type when always is true.
    */
   public void insertText(String text, boolean always) {
      if (text == null) {
         throw new NullPointerException("Text must not be null");
      } else if (text.length() == 0) {
         return;
      }

      if (this.isInitialized()) {
         this.getPeer().insertText(text, always);
      } else {
         this.getRecorder().recordCommand(new RecorderStringCommand(this.getModelTag(), this.getFormTag(), this.getTag(), this.getPathTag(), always ? RecorderStringCommand.RecordingType.TEXT_INSERT_ALWAYS : RecorderStringCommand.RecordingType.TEXT_INSERT, text), false);
      }

   }

   public void lockEditing() {
      this.editLocked = true;
   }

   public boolean isEditingLocked() {
      return this.editLocked;
   }

   /**
    * Scans a full copy of the values. column is 1-based and the result is the 1-based number of
    * the first row whose value equals key, or 0 when none does; a null key throws. Example: key
    * "B" in column 1 over rows {"A"}, {"B"}, {"B"} gives 2.
    */
   public int findRow(String key, int column) {
      int rowNumber = 0;
      String[][] values = this.getAllValues();

      for(int index = 0; index < values.length; ++index) {
         String[] rowValues = values[index];
         ++rowNumber;
         if (key.equals(rowValues[column - 1])) {
            return rowNumber;
         }
      }

      return 0;
   }

   public void commitEdits() {
      if (this.isInitialized()) {
         this.getPeer().commitEdits();
      }

   }

   public void setFocusLastRow() {
      this.focusLastRow = true;
   }

   /**
    * Bypasses the focusLastRow handling of the override below.
    */
   public boolean requestFocusDefault() {
      return super.requestFocusState();
   }

   /**
    * With focusLastRow set and rows present, the first column of the last row is focused and true
    * is returned, even when focusCell does nothing because that cell is not editable.
    */
   @Override
   public boolean requestFocusState() {
      if (this.focusLastRow && this.getRowCount() > 0) {
         this.focusCell(this.getRowCount() - 1, 0);
         return true;
      } else {
         return super.requestFocusState();
      }
   }

   /**
    * Only editable cells are focused; before initialization the request is recorded as a command
    * instead.
    */
   public void focusCell(int row, int column) {
      if (this.getColumn(column).isCellEditable(row)) {
         if (this.isInitialized()) {
            this.getPeer().focusCell(row, column);
         } else {
            this.appendCommand(new RecorderTableCommand(this.getModelTag(), this.getFormTag(), this.getTag(), this.getPathTag(), RecorderTableCommand.RecordingType.FOCUS_CELL, row, column), false, true);
         }
      }

   }

   public void setSortedColumnHandler(CsTable.ISortedColumnHandler handler) {
      this.sortHandler = handler;
   }

   /**
    * Records the click with a 1-based column before checking it; without a sort handler nothing
    * else happens. Clicking another column sorts it ascending, clicking the current sort column
    * advances the order with TableSortingOrder.next. The mapping is rebuilt, the change recorded
    * and the new sorting code recorded unless events are suspended. An out-of-range column throws
    * after the click was already recorded.
    */
   public void onColumnHeaderClick(int column) {
      this.getRecorder().record(new RecorderTableCommand(this.getModelTag(), this.getFormTag(), this.getTag(), this.getPathTag(), RecorderTableCommand.RecordingType.CLICK_COLUMN_HEADER, column + 1));
      if (this.sortHandler != null) {
         if (column >= 0 && column < this.getColumnCount()) {
            int currentColumn = this.sortHandler.getSortColumn();
            TableUtil.TableSortingOrder currentOrder = this.sortHandler.getSortOrder();
            TableUtil.TableSortingOrder newOrder;
            if (currentColumn != column) {
               newOrder = TableUtil.TableSortingOrder.ASCENDING;
            } else {
               newOrder = TableUtil.TableSortingOrder.next(currentOrder);
            }

            this.sortHandler.sortByColumn(column, newOrder);
            this.refreshSortMapping();
            if (this.changeHandler != null) {
               this.recordChange();
            }

            if (!this.areEventsSuspended()) {
               this.getRecorder().record(new RecorderTableCommand(this.getModelTag(), this.getFormTag(), this.getTag(), this.getPathTag(), RecorderTableCommand.RecordingType.SORTING, this.getSortingCode()));
            }

         } else {
            throw new RuntimeException("Column with illegal index set as sorting column.");
         }
      }
   }

   /**
    * Sets only the header indicator and the fallback sort state for getSortingCode; the rows
    * themselves are not reordered.
    */
   public void setSortOrder(int column, TableUtil.TableSortingOrder order) {
      this.sortColumn = column;
      this.sortOrder = order;
      if (this.isInitialized()) {
         this.getPeer().setSortIndicator(column, order.ordinal());
      }

   }

   /**
    * Rebuilds the mapping from all current values using the handler's column, order and
    * hasSorting, tells the change handler, then hands the mapping's column and order back to the
    * handler so the two agree.
    */
   public void refreshSortMapping() {
      if (this.sortHandler != null) {
         this.sortMapping = TableUtil.createSortMapping(this.sortHandler.getSortColumn(), this.sortHandler.getSortOrder(), this.sortHandler.hasSorting(), 0, this.getAllValues());
         if (this.changeHandler != null) {
            this.changeHandler.sortRows();
         }

         this.sortHandler.sortByColumn(this.sortMapping.column, this.sortMapping.order);
      }
   }

   @SuppressWarnings("unchecked")
   public <T> T[] mapSortedArray(T[] values) {
      // This and the row conversions below return their input unchanged while isSorted is false.
      return this.isSorted() ? this.sortMapping.sortArray(values) : values;
   }

   public int toSourceRow(int row) {
      return this.isSorted() ? this.sortMapping.toSourceRow(row) : row;
   }

   public int toDisplayRow(int row) {
      return this.isSorted() ? this.sortMapping.toDisplayRow(row) : row;
   }

   public int[] toDisplayRows(int[] rows) {
      return this.isSorted() ? this.sortMapping.toDisplayRows(rows) : rows;
   }

   public int[] toSourceRows(int[] rows) {
      return this.isSorted() ? this.sortMapping.toSourceRows(rows) : rows;
   }

   /**
    * Prefers the handler's state; the fields set by setSortOrder are used only when there is no
    * handler.
    */
   public int getSortingCode() {
      int column = this.sortHandler != null ? this.sortHandler.getSortColumn() : this.sortColumn;
      TableUtil.TableSortingOrder order = this.sortHandler != null ? this.sortHandler.getSortOrder() : this.sortOrder;
      return TableUtil.TableSortingOrder.toCode(column, order);
   }

   /**
    * True only with a handler, a sort column other than -1 and a valid mapping.
    */
   public boolean isSorted() {
      return this.sortHandler != null && this.sortHandler.getSortColumn() != -1 && TableUtil.SortMapping.isValid(this.sortMapping);
   }

   /**
    * Both callers check isSorted first, so sortHandler is not null here; column -1 with NONE is
    * how the handler is told that no sort applies.
    */
   private void clearSorting() {
      this.sortMapping = null;
      this.sortHandler.sortByColumn(-1, TableUtil.TableSortingOrder.NONE);
      if (this.changeHandler != null) {
         this.changeHandler.sortRows();
         this.recordChange();
      }

      if (!this.areEventsSuspended()) {
         this.getRecorder().record(new RecorderTableCommand(this.getModelTag(), this.getFormTag(), this.getTag(), this.getPathTag(), RecorderTableCommand.RecordingType.SORTING, this.getSortingCode()));
      }

   }

   public void setIgnoreCellEvents(boolean ignoreCellEvents) {
      this.ignoreCellEvents = ignoreCellEvents;
   }

   public boolean isIgnoreCellEvents() {
      return this.ignoreCellEvents;
   }

   /**
    * Rejects null, listeners sharing keys with the table's own key strokes, and listeners asking
    * for -1. The edit-key handler is installed on the peer when the first listener is added after
    * initialization.
    */
   public void addKeyListener2(ICsKeyListener listener) {
      if (listener == null) {
         throw new NullPointerException("A key listener must not be null");
      } else if (ArrayUtil.intersects(this.getKeyStrokesToListenTo2(), listener.getKeyStrokesToListenTo())) {
         throw new IllegalArgumentException("An edit key listener cannot be listen to keys listened to by table.");
      } else if (ArrayUtil.contains(listener.getKeyStrokesToListenTo(), -1)) {
         throw new IllegalArgumentException("An edit key listener cannot listen to ANY_KEY.");
      } else {
         if (this.isInitialized() && this.keyListeners2.size() == 0) {
            this.getPeer().setEditKeyHandler(new CsTable.KeyHandler());
         }

         this.keyListeners2.add(listener);
      }
   }

   /**
    * Clears the widget's key handler once neither the inherited listeners nor the edit listeners
    * remain.
    */
   public void removeKeyListener2(ICsKeyListener listener) {
      if (listener == null) {
         throw new NullPointerException("A key listener must not be null");
      } else {
         this.keyListeners2.remove(listener);
         if (this.isInitialized() && this.getKeyListenersCopy().size() == 0) {
            this.getTkWidget().setKeyHandler(null);
         }

      }
   }

   /**
    * Union of the strokes of all edit listeners with duplicates removed; empty when there are
    * none.
    */
   public int[] getListenedKeyStrokes() {
      if (this.keyListeners2.size() == 0) {
         return new int[0];
      } else {
         IntList keyStrokes = new IntList();
         for (ICsKeyListener listener : this.keyListeners2) {
            keyStrokes.add(listener.getKeyStrokesToListenTo());
         }

         return ArrayUtil.unique(keyStrokes.toArray());
      }
   }

   public int[] getConsumedKeyStrokes() {
      if (this.keyListeners2.size() == 0) {
         return new int[0];
      } else {
         IntList keyStrokes = new IntList();
         for (ICsKeyListener listener : this.keyListeners2) {
            keyStrokes.add(listener.getKeyStrokesToBeConsumed());
         }

         return ArrayUtil.unique(keyStrokes.toArray());
      }
   }

   /**
    * Inherited listeners come first, then the edit listeners.
    */
   @Override
   protected List<ICsKeyListener> getKeyListenersCopy() {
      List<ICsKeyListener> listeners = super.getKeyListenersCopy();
      listeners.addAll(this.keyListeners2);
      return listeners;
   }

   /**
    * Picks columns that are visible (width above 0) and not image columns; if any column has a
    * title, untitled columns are dropped too. With columns titled null, "Name" and "Qty", all
    * visible, the result is {1, 2}; with no titles at all every visible non-image column
    * qualifies. Cell editability is not checked.
    */
   public int[] getEditableColumnIndices() {
      int columnCount = this.getColumnCount();
      String[] headers = this.getColumnHeaders();
      boolean hasHeaders = false;

      for(int index = 0; index < headers.length; ++index) {
         if (headers[index] != null) {
            hasHeaders = true;
            break;
         }
      }

      IntList indices = new IntList(columnCount);

      for(int column = 0; column < columnCount; ++column) {
         CsTableColumn tableColumn = this.getColumn(column);
         if (tableColumn.getWidth() > 0 && !(tableColumn instanceof CsImageColumn) && (!hasHeaders || tableColumn.getTitle() != null)) {
            indices.add(column);
         }
      }

      return indices.toArray();
   }

   public void setAutoFit(boolean autoFit) {
      // set before the table has columns and a peer, by its builder (not by a titled column's default): its peer gets it when
      // it is made (applyProperties)
      if (!this.isInitialized() && this.columns.isEmpty()) {
         this.fitColumns = autoFit;
      }
      // The change handler is told only when the value really changes, while the peer gets it on
      // every call after initialization.
      if (this.autoFit != autoFit) {
         this.autoFit = autoFit;
         if (this.changeHandler != null) {
            this.changeHandler.autoFitChanged();
            this.recordChange();
         }
      }

      if (this.isInitialized()) {
         this.getPeer().setAutoFit(autoFit);
      }

   }

   public boolean isAutoFit() {
      return this.autoFit;
   }

   /**
    * The anchor is stored regardless; widths are applied only when there is exactly one per column
    * and are ignored otherwise.
    */
   public void setAnchorAndWidths(int anchorRow, int anchorColumn, int[] widths) {
      this.anchorRow = anchorRow;
      this.anchorColumn = anchorColumn;
      if (widths.length == this.columns.size()) {
         for(int column = 0; column < widths.length; ++column) {
            this.columns.get(column).setWidth(widths[column]);
         }

      }
   }

   public int getAnchorRow() {
      return this.anchorRow;
   }

   public int getAnchorColumn() {
      return this.anchorColumn;
   }

   /**
    * Throws for cell-selection tables. A row limit of -1 or one above the row count means all
    * rows: with limit 10 and 4 rows, rows 0 to 3 are selected with lead 0. A limit of 0 selects
    * nothing.
    */
   public void selectAll() {
      if (!this.isRowSelection()) {
         throw new RuntimeException("Select all has no meaning with cell selection.");
      } else {
         int rowLimit = this.editHelper.getRowLimit();
         if (rowLimit == -1 || rowLimit > this.getRowCount()) {
            rowLimit = this.getRowCount();
         }

         if (rowLimit > 0) {
            this.selectRows(ArrayUtil.range(0, 1, rowLimit - 1), 0);
         }

      }
   }

   /**
    * Copies only with a selection and a helper that allows copying.
    */
   public void copySelection() {
      if (!this.getSelection().isEmpty() && this.editHelper.canCopy()) {
         this.copyToClipboard();
      }
   }

   /**
    * A selected cell copies its copy text, or nothing when its column is hidden and not copied
    * when hidden. Selected rows copy one line each: the remaining values joined by formatLine with
    * tab separators and ended by a newline. Hidden columns drop out, so the text lines up with the
    * visible columns a paste fills.
    */
   private void copyToClipboard() {
      CsTableSelection currentSelection = this.getSelection();
      if (currentSelection.isCellSelection()) {
         String value = this.getCellValueOrNull(currentSelection.getRow(), currentSelection.getColumn());
         if (value != null) {
            CsClipBoard.getInstance().writeText(value);
         }
      } else if (currentSelection.isRowSelection()) {
         int columnCount = this.columns.size();
         FlStringList rowValues = new FlStringList();
         StringBuilder builder = new StringBuilder("");
         int[] rows = currentSelection.getRows();

         for(int index = 0; index < rows.length; ++index) {
            int row = rows[index];
            rowValues.clear();

            for(int column = 0; column < columnCount; ++column) {
               String value = this.getCellValueOrNull(row, column);
               if (value != null) {
                  rowValues.add(value);
               }
            }

            builder.append(FlFileUtil.formatLine(true, false, 0, true, '\t', (String)null, rowValues.toArray())).append("\n");
         }

         CsClipBoard.getInstance().writeText(builder.toString());
      }

   }

   /**
    * Copies first. For rows, the helper's cutRow is called from the last row up with its result
    * ignored, then the selection is force-reset with dispatching cleared, so the change handler is
    * given false. For a cell, the value is emptied only below the row limit, in an editable cell
    * of a text column.
    */
   public void cutSelection() {
      CsTableSelection currentSelection = this.getSelection();
      if (!currentSelection.isEmpty() && this.editHelper.canCut()) {
         this.copyToClipboard();
         if (!currentSelection.isCellSelection()) {
            int[] rows = ArrayUtil.reverse(currentSelection.getRows());

            for(int index = 0; index < rows.length; ++index) {
               int row = rows[index];
               this.editHelper.cutRow(row);
            }

            boolean wasDispatching = this.dispatching;
            this.dispatching = false;

            try {
               this.resetSelection(true);
            } finally {
               this.dispatching = wasDispatching;
            }

         } else {
            int row = currentSelection.getRow();
            int column = currentSelection.getColumn();
            if ((this.editHelper.getRowLimit() == -1 || row < this.editHelper.getRowLimit()) && this.getColumn(column).isCellEditable(row) && this.getColumn(column) instanceof CsTextColumn) {
               this.setCellValue("", row, column);
            }

         }
      }
   }

   public void pasteFromClipboard() {
      // A null clipboard is pasted as empty text.
      String text = CsClipBoard.getInstance().readText();
      if (text == null) {
         text = "";
      }

      // Counts the visible columns; whole-row pastes are padded to this many values so each
      // visible column receives one.
      int visibleColumns = 0;
      for (CsTableColumn tableColumn : this.columns) {
         if (tableColumn.getWidth() > 0) {
            ++visibleColumns;
         }
      }

      String[][] pastedRows = null;

      try {
         pastedRows = FlFileUtil.parseLines(text, new char[]{'\t'}, 0, (String)null, true, (String)null, true);
      } catch (ParseException e) {
         // Unparsable clipboard content pastes nothing.
      }

      if (pastedRows != null && pastedRows.length > 0) {
         // The paste starts at row 0 with no selection, at the selected row for a cell selection,
         // and at the row with the smallest source index for a row selection. Only a single value
         // pasted onto a selected cell goes to that cell's column; anything else fills from the
         // first visible column.
         int firstRow = 0;
         int targetColumn = -1;
         if (this.pendingSelection.isCellSelection()) {
            firstRow = this.pendingSelection.getRow();
            if (pastedRows.length == 1 && pastedRows[0].length == 1) {
               targetColumn = this.pendingSelection.getColumn();
            }
         } else if (this.pendingSelection.isRowSelection()) {
            firstRow = Integer.MAX_VALUE;
            int[] selectedRows = this.pendingSelection.getRows();

            for(int index = 0; index < selectedRows.length; ++index) {
               int selectedRow = selectedRows[index];
               // firstRow starts at MAX_VALUE so the first selected row is taken; after that a row
               // replaces it when its source row is not larger. Rows {4, 1, 6} in an unsorted
               // table end at 1.
               if (firstRow == Integer.MAX_VALUE || this.toSourceRow(firstRow) >= this.toSourceRow(selectedRow)) {
                  firstRow = selectedRow;
               }
            }
         }

         // Pasted rows follow consecutive source rows, each mapped back to a displayed row, so in
         // a sorted table they land wherever those source rows are displayed. dispatching is
         // cleared for the duration and restored afterwards, even on an exception.
         int firstSourceRow = this.toSourceRow(firstRow);
         boolean wasDispatching = this.dispatching;
         this.dispatching = false;

         try {
            IntList changedRows = new IntList();

            for(int pastedRow = 0; pastedRow < pastedRows.length; ++pastedRow) {
               int row = this.toDisplayRow(firstSourceRow + pastedRow);
               // Past the last row the loop stops unless the helper allows pasting beyond it, and
               // even then such rows are skipped, since no row is added.
               if (row >= this.getRowCount() && !this.editHelper.canPasteBeyondLastRow()) {
                  break;
               }

               if (row < this.getRowCount()) {
                  boolean rowChanged = false;
                  int skippedColumns = 0;
                  String[] values = pastedRows[pastedRow];
                  if (targetColumn == -1 && values.length < visibleColumns) {
                     values = FlStringUtil.pad(values, visibleColumns, "");
                  }

                  for(int pastedColumn = 0; pastedColumn < values.length; ++pastedColumn) {
                     // Hidden columns are skipped, so pasted values go to the visible columns in order.
                     int column = targetColumn > -1 ? targetColumn : pastedColumn + skippedColumns;
                     if (column < this.columns.size()) {
                        CsTableColumn tableColumn = this.columns.get(column);
                        if (tableColumn.getWidth() > 0) {
                           if (tableColumn.isCellEditable(row)) {
                              // A row counts as changed once the paste reaches any editable
                              // visible cell in it, whether or not the value differs.
                              if (!rowChanged) {
                                 changedRows.add(row);
                                 rowChanged = true;
                              }

                              switch (tableColumn.getDataType()) {
                              case TEXT:
                              case TEXT_AUTO_COMPLETE:
                              case IMAGE:
                                 this.setCellValue(values[pastedColumn], row, column);
                                 break;
                              case BOOLEAN: {
                                 String state = "off";
                                 // Booleans become "on" for "on" or "true" in any letter case, and
                                 // "off" for anything else, including empty padding.
                                 if (FlStringUtil.contains(new String[]{"on", "true"}, values[pastedColumn].toLowerCase(Locale.ENGLISH))) {
                                    state = "on";
                                 }

                                 this.setCellValue(state, row, column);
                                 break;
                              }
                              // The pasted text is matched against the descriptions and the value
                              // at the same index is stored; unmatched text leaves the cell
                              // unchanged. A row's own lists take precedence over the column's.
                              case CHOICE: {
                                 CsChoiceColumn choiceColumn = (CsChoiceColumn)tableColumn;
                                 String[] choiceDescriptions = choiceColumn.getRowDescriptions(row);
                                 if (choiceDescriptions == null) {
                                    choiceDescriptions = choiceColumn.getDescriptions();
                                 }

                                 String[] choiceValues = choiceColumn.getRowValues(row);
                                 if (choiceValues == null) {
                                    choiceValues = choiceColumn.getValues();
                                 }

                                 int choiceIndex = FlStringUtil.indexOf(choiceDescriptions, values[pastedColumn]);
                                 if (choiceIndex > -1) {
                                    this.setCellValue(choiceValues[choiceIndex], row, column);
                                 }
                                 break;
                              }
                              default:
                                 break;
                              }
                           }
                        } else {
                           // At a hidden column, skippedColumns grows and pastedColumn steps back
                           // so the same value is tried on the next column: with columns A, hidden
                           // B and C and values {x, y}, x goes to A and y to C. When a target
                           // column is set and hidden, the value is dropped.
                           ++skippedColumns;
                           if (targetColumn == -1) {
                              --pastedColumn;
                           }
                        }
                     }
                  }
               }
            }

            // In row-selection tables a whole-row paste selects the changed rows, leading with the
            // first of them.
            if (changedRows.size() > 0 && this.rowSelection && targetColumn == -1) {
               this.selectRows(changedRows.toArray(), changedRows.get(0));
            }
         } finally {
            this.dispatching = wasDispatching;
         }

      }
   }

   public boolean isEditHelperAssigned() {
      return this.editHelperAssigned;
   }

   /**
    * Allowed once only. For each operation the helper allows, an action is created, added to the
    * action manager and to the "tree" menu; a key listener triggers them and a table listener
    * keeps their enabled states current. Nothing is registered when the helper allows none.
    */
   public void setEditHelper(CsTable.ITableEditHelper helper) {
      if (this.editHelperAssigned) {
         throw new RuntimeException("Table edit helper should never be set twice.");
      } else {
         this.editHelperAssigned = true;
         this.editHelper = helper;
         boolean canSelectAll = helper.canSelectAll();
         boolean canCopy = helper.canCopy();
         boolean canCut = helper.canCut();
         boolean canPaste = helper.canPaste();
         if (canSelectAll || canCopy || canCut || canPaste) {
            final CsAction selectAllAction;
            if (canSelectAll) {
               // Select all and copy leave the data alone, so their undo type is NONE; cut and
               // paste below are UNDOABLE.
               selectAllAction = new CsAction("menu_select_all", CsAction.ActionType.PUSH, "Select_all", (CsIcon)null, "Select_all", new CsAction.KeyboardAccelerator("ACCEL+A")) {
                  @Override
                  protected void performAction() {
                     CsTable.this.selectAll();
                  }

                  @Override
                  public UndoType getUndoType() {
                     return UndoType.NONE;
                  }
               };
            } else {
               selectAllAction = null;
            }

            final CsAction copyAction;
            if (canCopy) {
               copyAction = new CsAction("menu_copy", CsAction.ActionType.PUSH, "Copy", (CsIcon)null, "Copy", new CsAction.KeyboardAccelerator("ACCEL+C")) {
                  @Override
                  protected void performAction() {
                     CsTable.this.copySelection();
                  }

                  @Override
                  public UndoType getUndoType() {
                     return UndoType.NONE;
                  }
               };
            } else {
               copyAction = null;
            }

            final CsAction cutAction;
            if (canCut) {
               cutAction = new CsAction("menu_cut", CsAction.ActionType.PUSH, "Cut", (CsIcon)null, "Cut", new CsAction.KeyboardAccelerator("ACCEL+X")) {
                  @Override
                  protected void performAction() {
                     CsTable.this.cutSelection();
                  }

                  @Override
                  public UndoType getUndoType() {
                     return UndoType.UNDOABLE;
                  }
               };
            } else {
               cutAction = null;
            }

            final CsAction pasteAction;
            if (canPaste) {
               pasteAction = new CsAction("menu_paste", CsAction.ActionType.PUSH, "Paste", (CsIcon)null, "Paste", new CsAction.KeyboardAccelerator("ACCEL+V")) {
                  @Override
                  protected void performAction() {
                     CsTable.this.pasteFromClipboard();
                  }

                  @Override
                  public UndoType getUndoType() {
                     return UndoType.UNDOABLE;
                  }
               };
            } else {
               pasteAction = null;
            }

            // Select all fires on key release, the others on key press. The listed strokes match
            // exactly the actions created above.
            this.addKeyListener(new ICsKeyListener() {
               @Override
               public void keyReleased(CsKeyEvent event) {
                  if (event.getKeyCode() == ('A' | CsKeyStroke.ACCEL)) {
                     selectAllAction.triggerAction();
                  }

               }

               @Override
               public void keyPressed(CsKeyEvent event) {
                  int keyCode = event.getKeyCode();
                  if (keyCode == ('C' | CsKeyStroke.ACCEL)) {
                     copyAction.triggerAction();
                  } else if (keyCode == ('X' | CsKeyStroke.ACCEL)) {
                     cutAction.triggerAction();
                  } else if (keyCode == ('V' | CsKeyStroke.ACCEL)) {
                     pasteAction.triggerAction();
                  }

               }

               @Override
               public int[] getKeyStrokesToListenTo() {
                  IntList keyStrokes = new IntList();
                  if (canSelectAll) {
                     keyStrokes.add('A' | CsKeyStroke.ACCEL);
                  }

                  if (canCopy) {
                     keyStrokes.add('C' | CsKeyStroke.ACCEL);
                  }

                  if (canCut) {
                     keyStrokes.add('X' | CsKeyStroke.ACCEL);
                  }

                  if (canPaste) {
                     keyStrokes.add('V' | CsKeyStroke.ACCEL);
                  }

                  return keyStrokes.toArray();
               }

               @Override
               public int[] getKeyStrokesToBeConsumed() {
                  return new int[0];
               }
            });
            // An existing action manager is reused; otherwise one is made with a widget context
            // named by the table's tag.
            CsActionManager actionManager = this.getActionManager();
            if (actionManager == null) {
               CsActionContext context = new CsActionContext(CsActionContext.Type.WIDGET, this.getTag());
               actionManager = new CsActionManager(context);
               this.setActionManager(actionManager);
            }

            // Without a menu manager, a new one with a "tree" menu is created; the items below all
            // go into "tree".
            CsMenuManager menuManager = this.getMenuManager();
            if (menuManager == null) {
               menuManager = new CsMenuManager();
               menuManager.addMenu("tree", "Tree", (String)null);
               this.setMenuManager(menuManager);
            }

            // A separator precedes the items, which are added in the order cut, copy, paste,
            // select all, each recording under the "tree" menu.
            menuManager.addSeparator("tree", "#edit_section");
            if (canCut) {
               actionManager.addAction(cutAction);
               cutAction.addItem(menuManager.addAction("menu_cut", "tree"));
               cutAction.setMenuToRecord("tree");
            }

            if (canCopy) {
               actionManager.addAction(copyAction);
               copyAction.addItem(menuManager.addAction("menu_copy", "tree"));
               copyAction.setMenuToRecord("tree");
            }

            if (canPaste) {
               actionManager.addAction(pasteAction);
               pasteAction.addItem(menuManager.addAction("menu_paste", "tree"));
               pasteAction.setMenuToRecord("tree");
            }

            if (canSelectAll) {
               actionManager.addAction(selectAllAction);
               selectAllAction.addItem(menuManager.addAction("menu_select_all", "tree"));
               selectAllAction.setMenuToRecord("tree");
            }

            if (canCut || canCopy || canPaste || canSelectAll) {
               // Added through addTableListener, so the peer handler is installed if needed; row
               // moves and header clicks do not refresh the actions.
               this.addTableListener(new CsTableAdapter() {
                  @Override
                  public void cleared(CsWidgetEvent event) {
                     CsTable.this.updateEditActions();
                  }

                  @Override
                  public void selectionChanged(CsTableSelectionEvent event) {
                     CsTable.this.updateEditActions();
                  }

                  @Override
                  public void cellValueChanged(CsTableChangeEvent event) {
                     CsTable.this.updateEditActions();
                  }

                  @Override
                  public void rowRemoved(CsWidgetEvent event) {
                     CsTable.this.updateEditActions();
                  }

                  @Override
                  public void tableDataSet(CsWidgetEvent event) {
                     CsTable.this.updateEditActions();
                  }
               });
            }
         }

      }
   }

   /**
    * Finds the four clipboard actions by name and sets the enabled state of each one present; it
    * does nothing without an action manager or without any of them. The cell value is read only
    * for a cell selection and is otherwise empty text.
    */
   public void updateEditActions() {
      CsTable.ITableEditHelper helper = this.editHelper;
      CsActionManager actionManager = this.getActionManager();
      if (helper != null && actionManager != null) {
         CsAction cutAction = actionManager.hasAction("menu_cut") ? actionManager.getAction("menu_cut") : null;
         CsAction copyAction = actionManager.hasAction("menu_copy") ? actionManager.getAction("menu_copy") : null;
         CsAction pasteAction = actionManager.hasAction("menu_paste") ? actionManager.getAction("menu_paste") : null;
         CsAction selectAllAction = actionManager.hasAction("menu_select_all") ? actionManager.getAction("menu_select_all") : null;
         if (cutAction != null || copyAction != null || pasteAction != null || selectAllAction != null) {
            CsTableSelection currentSelection = this.getSelection();
            boolean empty = currentSelection.isEmpty();
            boolean hasRows = !currentSelection.isEmpty();
            boolean rowSelected = currentSelection.isRowSelection();
            boolean cellSelected = !empty && !rowSelected;
            String cellValue = cellSelected ? this.getCellValue(currentSelection.getRow(), currentSelection.getColumn()) : "";
            boolean noRowsAllowed = helper.getRowLimit() == 0;
            if (cutAction != null) {
               // Cut needs a selection. For row or cell selections the last row must lie below the
               // row limit, and a selected cell must be in an editable column and not empty. A
               // limit of -1 means no limit.
               cutAction.setEnabled(!empty && (!hasRows || (helper.getRowLimit() == -1 || currentSelection.getLastRow() < helper.getRowLimit()) && (!cellSelected || this.columns.get(currentSelection.getColumn()).editable && !cellValue.isEmpty())));
            }

            // Copy needs a selection; when the helper's limit is 0 it also needs a row selection
            // or a non-empty cell.
            if (copyAction != null) {
               copyAction.setEnabled(!empty && (!noRowsAllowed || rowSelected || !cellValue.isEmpty()));
            }

            // Paste needs a visible editable column and either rows or a helper that allows
            // pasting into an empty table.
            if (pasteAction != null) {
               boolean hasEditableColumn = false;
               for (CsTableColumn tableColumn : this.columns) {
                  if (tableColumn.editable && tableColumn.getWidth() > 0) {
                     hasEditableColumn = true;
                     break;
                  }
               }

               pasteAction.setEnabled(hasEditableColumn && (helper.canPasteIntoEmptyTable() || this.getRowCount() > 0));
            }

            // Select all is disabled only when the row limit is 0.
            if (selectAllAction != null) {
               selectAllAction.setEnabled(!noRowsAllowed);
            }

         }
      }
   }

   public void reloadPeer() {
      if (this.isInitialized()) {
         this.getPeer().reload();
      }

   }

   public void setPeerVisible(boolean visible) {
      if (this.isInitialized()) {
         this.getPeer().setTableVisible(visible);
      }

   }

   /**
    * Decides which clipboard operations a table offers. A row limit of -1 means no limit and 0
    * disables select all; cutRow is called once per selected row, last row first, and cutSelection
    * ignores its result. setEditHelper reads the four main can methods once to decide which
    * actions exist, and canCopy and canCut are checked again on every copy or cut.
    */
   public interface ITableEditHelper {
      boolean canSelectAll();

      boolean canCopy();

      boolean canCut();

      boolean canPaste();

      boolean canPasteBeyondLastRow();

      boolean cutRow(int row);

      int getRowLimit();

      boolean canPasteIntoEmptyTable();
   }

   /**
    * Each callback sets dispatching to true around the call so commitCell and updateSelection
    * treat the change as coming from the peer, and resets it to false afterwards even if the call
    * throws. cellValueChanged passes a null old value, so every reported edit counts as a change.
    */
   public class TableHandler implements ITableHandler {
      @Override
      public void selectionChanged() {
         CsTable.this.dispatching = true;

         try {
            CsTable.this.notifySelection();
         } finally {
            CsTable.this.dispatching = false;
         }

      }

      @Override
      public void cellValueChanged(int row, int column) {
         CsTable.this.dispatching = true;

         try {
            CsTable.this.commitCell(row, column, (String)null);
         } finally {
            CsTable.this.dispatching = false;
         }

      }

      @Override
      public void editorCanceled() {
         CsTable.this.dispatching = true;

         try {
            CsTable.this.handleEditorCanceled();
         } finally {
            CsTable.this.dispatching = false;
         }

      }

      @Override
      public void editorSaved() {
         CsTable.this.dispatching = true;

         try {
            CsTable.this.handleEditorSaved();
         } finally {
            CsTable.this.dispatching = false;
         }

      }

      @Override
      public void columnHeaderClicked(int column) {
         CsTable.this.dispatching = true;

         try {
            CsTable.this.handleColumnHeaderClicked(column);
         } finally {
            CsTable.this.dispatching = false;
         }

      }
   }

   /**
    * Forwards the peer's edit-key events with dispatching set, in the same way as TableHandler.
    */
   private class KeyHandler implements IKeyHandler {
      @Override
      public void keyPressed(ITkKeyEvent event) {
         CsTable.this.dispatching = true;

         try {
            CsTable.this.dispatchKeyPressed(event);
         } finally {
            CsTable.this.dispatching = false;
         }

      }

      @Override
      public void keyReleased(ITkKeyEvent event) {
         CsTable.this.dispatching = true;

         try {
            CsTable.this.dispatchKeyReleased(event);
         } finally {
            CsTable.this.dispatching = false;
         }

      }
   }

   /**
    * Immutable row and column pair, equal by both fields; hashCode is 37 * row + 31 * column, so
    * (2, 3) gives 167.
    */
   public static class CsTableCell {
      public final int row;
      public final int column;

      public CsTableCell(int row, int column) {
         this.row = row;
         this.column = column;
      }

      @Override
      public Object clone() {
         return new CsTable.CsTableCell(this.row, this.column);
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CsTable.CsTableCell)) {
            return false;
         } else {
            CsTable.CsTableCell cell = (CsTable.CsTableCell)other;
            return this.row == cell.row && this.column == cell.column;
         }
      }

      @Override
      public int hashCode() {
         return 37 * this.row + 31 * this.column;
      }

      @Override
      public String toString() {
         return new StringBuilder("Row: ").append(this.row).append(" Column: ").append(this.column).toString();
      }
   }

   /**
    * Owns the sort state: sortByColumn(-1, NONE) means unsorted, and hasSorting is passed to
    * TableUtil.createSortMapping.
    */
   public interface ISortedColumnHandler {
      void sortByColumn(int column, TableUtil.TableSortingOrder order);

      int getSortColumn();

      TableUtil.TableSortingOrder getSortOrder();

      boolean hasSorting();
   }

   /**
    * Permissive helper: every operation allowed, no row limit and pasting into an empty table
    * allowed, but not beyond the last row; cutRow removes nothing and returns false.
    */
   public static class TableEditHelperAdapter implements CsTable.ITableEditHelper {
      @Override
      public boolean canSelectAll() {
         return true;
      }

      @Override
      public boolean canCopy() {
         return true;
      }

      @Override
      public boolean canCut() {
         return true;
      }

      @Override
      public boolean canPaste() {
         return true;
      }

      @Override
      public boolean canPasteBeyondLastRow() {
         return false;
      }

      @Override
      public boolean cutRow(int row) {
         return false;
      }

      @Override
      public int getRowLimit() {
         return -1;
      }

      @Override
      public boolean canPasteIntoEmptyTable() {
         return true;
      }
   }

   /**
    * The table's initial helper: it refuses every operation, and its row limit of 0 disables
    * select all, while canCopy and canCut returning false stop copySelection and cutSelection.
    */
   public static class NullTableEditHelperAdapter implements CsTable.ITableEditHelper {
      @Override
      public boolean canSelectAll() {
         return false;
      }

      @Override
      public boolean canCopy() {
         return false;
      }

      @Override
      public boolean canCut() {
         return false;
      }

      @Override
      public boolean canPaste() {
         return false;
      }

      @Override
      public boolean canPasteBeyondLastRow() {
         return false;
      }

      @Override
      public boolean cutRow(int row) {
         return false;
      }

      @Override
      public int getRowLimit() {
         return 0;
      }

      @Override
      public boolean canPasteIntoEmptyTable() {
         return false;
      }
   }
}
