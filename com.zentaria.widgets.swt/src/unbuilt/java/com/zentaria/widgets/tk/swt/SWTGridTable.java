/*
 * Presents a table of typed columns on a Grid control. Each SWTTableColumn in tableColumns stores
 * its cell values, per-row editability and tooltips, and supplies the in-place editor. Mouse, key,
 * traverse and selection events all pass through handleGridEvent, which forwards the event to the
 * selected column, opens, commits or cancels the single editor, and moves the selection for tab
 * and arrow keys. Opening an editor commits any open one, and commit and cancel clear the editor
 * field before the table handler is notified. Handler notifications are dropped while no handler
 * is set or the widget is silent.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.util.methods.TableCellValue;
import com.zentaria.widgets.tk.actionhandlers.ITableHandler;
import com.zentaria.widgets.tk.interfaces.ITkTable;
import com.zentaria.widgets.tk.swt.gridtable.SWTCheckColumn;
import com.zentaria.widgets.tk.swt.gridtable.SWTChoiceColumn;
import com.zentaria.widgets.tk.swt.gridtable.SWTImageColumn;
import com.zentaria.widgets.tk.swt.gridtable.SWTTableColumn;
import com.zentaria.widgets.tk.swt.gridtable.SWTTableEditor;
import com.zentaria.widgets.tk.swt.gridtable.SWTTextColumn;
import com.zentaria.widgets.tk.swt.internal.SWTResourceManager;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.nebula.widgets.grid.Grid;
import org.eclipse.swt.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.nebula.widgets.grid.GridItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class SWTGridTable extends SWTWidget implements ITkTable {
    
    /**
     * Read only in createControl, so setScrollable must be called before the control is created.
     */
    protected boolean vScrollable;
    protected boolean hScrollable;

    protected ITableHandler handler = null;
    private Listener listener = null;
    private SelectionListener selectionListener = null;
    /**
     * The open in-place editor, or null when no cell is being edited.
     */
    public SWTTableEditor editor = null;
    /**
     * Click timestamp compared by isRecentClick; the methods here only reset it to 0.
     */
    public long lastClickTime = 0;
    /**
     * List position equals the column index used by every c argument, in the order columns were
     * added.
     */
    protected List<SWTTableColumn> tableColumns = new ArrayList<SWTTableColumn>();
    
    @Override
    protected Control createControl(Composite parent) {
        // SWT.SINGLE allows one selected item at a time, and the scroll bars follow the two flags.
        return new Grid(parent, SWT.BORDER | SWT.SINGLE
                | (vScrollable ? SWT.V_SCROLL : SWT.NONE)
                | (hScrollable ? SWT.H_SCROLL : SWT.NONE));
    }

    @Override
    protected void configureControl() {
        super.configureControl();
        Grid grid = getGrid();
        grid.b(true);
        grid.a(false);
    }

    @Override
    protected void hookListeners() {
        super.hookListeners();
        final Grid grid = getGrid();
        // One listener instance serves all four event types, so unhookListeners can remove exactly
        // the same object.
        listener = new Listener() {
            public void handleEvent(Event event) {
                SWTGridTable.this.handleGridEvent(event);
            }
        };
        grid.addListener(SWT.MouseUp, listener);
        grid.addListener(SWT.Selection, listener);
        grid.addListener(SWT.Traverse, listener);
        grid.addListener(SWT.KeyDown, listener);

        selectionListener = new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                SWTGridTable.this.onSelectionEvent();
            }
        };
        grid.a(selectionListener);
    }

    @Override
    protected void unhookListeners() {
        super.unhookListeners();
        Grid grid = getGrid();
        grid.removeListener(SWT.MouseUp, listener);
        grid.removeListener(SWT.Selection, listener);
        grid.removeListener(SWT.Traverse, listener);
        grid.removeListener(SWT.KeyDown, listener);
        grid.b(selectionListener);

        listener = null;
        selectionListener = null;
    }

    public void setTableHandler(ITableHandler handler) {
        this.handler = handler;
    }

    protected void onSelectionEvent() {
        notifySelection();
    }

    public void checkCellChanged(final int r, final int c, final Object value) {
        /*
         * Notify the TableHandler only when the edited value differs from
         * the given previous value.
         */
        if (!getCellValue(r, c).equals(value)) {
            // getCellValue must not return null here, because equals is called on it. An equal
            // value sends no notification.
            notifyCellChanged(r, c);
        }
    }
    
    protected void notifyEditorStarted() {
        // State 128 is routed by notifyEditorState to handler.editingStopped.
        notifyEditorState(128);
    }

    protected void notifyEditorStopped() {
        // State 129 is routed by notifyEditorState to handler.editingCanceled.
        notifyEditorState(129);
    }

    protected void notifySelection() {
        if (handler == null || isSilent()) {
            return;
        }
        handler.selectionChanged();
    }

    protected void notifyCellChanged(final int row, final int col) {
        if (handler == null || isSilent()) {
            return;
        }
        handler.cellChanged(row, col);
    }

    protected void notifyEditorState(final int state) {
        if (handler == null || isSilent()) {
            return;
        }
        switch (state) {
        case 128:
            handler.editingStopped();
            break;
        case 129:
            handler.editingCanceled();
            break;
        default:
            // Only the two codes above are accepted; any other value throws.
            throw new IllegalArgumentException("Unknown editor state.");
        }
    }
    
    public void handleGridEvent(Event event) {
        // The returned point is read as x = column and y = row, and -1 in either means no cell.
        Point selectedCell = getGrid().B();
        
        // For a selection that is not a checkbox toggle, having no cell commits the open editor.
        // With a cell selected, the editor opens only within 50 ms of lastClickTime.
        if ((event.type == SWT.Selection)
                && (event.detail != SWT.CHECK)) {
            if ((selectedCell.x == -1) || (selectedCell.y == -1)) {
                commitEditor();
            } else {
                if (isRecentClick()) {
                    openEditor(selectedCell);
                }
            }
        }
        
        if ((event.type == SWT.Selection)
                && (event.detail == SWT.CHECK)) {
            // For a checkbox toggle, the column comes from event.index and the row from the
            // event's item, not from the point read above.
            selectedCell = new Point(event.index, getGrid().c(
                    (GridItem) event.item));
        }
        
        if ((selectedCell.x < 0) || (selectedCell.y < 0)) {
            return;
        }
        
        // The column sees every event before any navigation or editor handling below.
        tableColumns.get(selectedCell.x).handleEvent(event);
        switch (event.type) {
        case SWT.MouseUp:
            // Only the primary button opens an editor.
            if (event.button != 1) {
                return;
            }

            Grid grid = getGrid();
            // Nothing more is done while grid.s() returns true.
            if (grid.s()) {
                return;
            }
            
            Point p = new Point(event.x, event.y);
            GridItem item = grid.b(p);
            GridColumn column = grid.a(p);
            // The editor opens only when the release lands on the cell that is already selected,
            // in both row and column.
            if ((item != null)
                    && grid.c(item) == selectedCell.y
                    && column != null
                    && grid.c(column) == selectedCell.x) {
                // The selected cell was clicked on, open an editor for it.
                openEditor(selectedCell);
            }
            // Do not pass the mouse event on to the Grid.
            event.type = SWT.None;
            // falls through
        case SWT.Traverse:
            switch (event.detail) {
            // Escape discards the edit, clears the click history and stops SWT from traversing
            // focus away.
            case SWT.TRAVERSE_ESCAPE:
                cancelEditor();
                lastClickTime = 0;
                event.detail = SWT.TRAVERSE_NONE;
                restoreFocus();
                break;
            // Return works as a toggle: it commits an open editor, or opens one on the selected
            // cell.
            case SWT.TRAVERSE_RETURN:
                if (editor != null) {
                    commitEditor();
                    lastClickTime = 0;
                    restoreFocus();
                } else {
                    openEditor(selectedCell);
                }
                event.detail = SWT.TRAVERSE_NONE;
                break;
            case SWT.TRAVERSE_TAB_NEXT:
                // Tab moves to the next editable cell. If the search comes back to the starting
                // cell, the selection is left unchanged and no selection event is sent.
                Point nc = nextCell(selectedCell);
                if (!nc.equals(selectedCell)) {
                    applySelection(nc);
                    onSelectionEvent();
                }
                event.detail = SWT.TRAVERSE_NONE;
                break;
            case SWT.TRAVERSE_TAB_PREVIOUS:
                Point pc = previousCell(selectedCell);
                if (!pc.equals(selectedCell)) {
                    applySelection(pc);
                    onSelectionEvent();
                }
                event.detail = SWT.TRAVERSE_NONE;
                break;
            case SWT.TRAVERSE_ARROW_PREVIOUS:
                // Only the up arrow is handled here; left arrow traversal keeps its detail and
                // goes on to SWT.
                if (event.keyCode == SWT.ARROW_UP) {
                    Point pr = new Point(selectedCell.x,
                            previousRow(selectedCell.y));
                    if (!pr.equals(selectedCell)) {
                        applySelection(pr);
                        onSelectionEvent();
                    }
                    event.detail = SWT.TRAVERSE_NONE;
                }
                break;
            case SWT.TRAVERSE_ARROW_NEXT:
                // Only the down arrow is handled here; right arrow traversal keeps its detail and
                // goes on to SWT.
                if (event.keyCode == SWT.ARROW_DOWN) {
                    Point nr = new Point(selectedCell.x,
                            nextRow(selectedCell.y));
                    if (!nr.equals(selectedCell)) {
                        applySelection(nr);
                        onSelectionEvent();
                    }
                    event.detail = SWT.TRAVERSE_NONE;
                }
                break;
            }
            break;
        }
    }
    
    private boolean isRecentClick() {
        // True only when fewer than 50 milliseconds separate now from lastClickTime; resetting
        // lastClickTime to 0 makes it false.
        if (System.currentTimeMillis() - lastClickTime < 50) {
            return true;
        }
        return false;
    }

    public Grid getGrid() {
        return (Grid) getControl();
    }
    
    public int[] getSelectedCell() {
        Point p = getGrid().B();
        if (p.y >= 0 && p.x >= 0) {
            // Returns {row, column}, the reverse of the point's (x, y) order; null when either
            // part is negative.
            return new int[] { p.y, p.x };
        } else {
            return null;
        }
    }
    
    public void setSelectedCell(int r, int c) {
        // Turns row, column back into the point's column-first order.
        applySelection(new Point(c, r));
    }
    
    public void reset() {
        // The editor is cancelled rather than committed, so an unfinished edit is discarded.
        cancelEditor();
        lastClickTime = 0;
        getGrid().F();
        getGrid().d( ( Point ) null );
    }

    public int getColumnWidth(int c) {
        // Returns the column's getColumnType value; setEditorText compares it with 0, the type
        // code addColumn uses for text columns.
        return tableColumns.get(c).getColumnType();
    }

    public void setColumnTitle(int c, String title) {
        tableColumns.get(c).setTitle(title);
    }

    public int getColumnAlignment(int c) {
        // Returns the column's getWidth value.
        return tableColumns.get(c).getWidth();
    }

    public boolean isColumnVisible(int c) {
        // Returns the column's isEditable flag.
        return tableColumns.get(c).isEditable();
    }

    public void setColumnVisible(int c, boolean flag) {
        tableColumns.get(c).setEditable(flag);
        // When the flag is cleared while the editor sits in that column, the edit is committed and
        // the click history dropped.
        if (!flag && editor != null) {
            Point cell = editor.getCellPosition();
            if (cell.x == c) {
                commitEditor();
                lastClickTime = 0; // discard Grid mouse click history
            }
        }
        getControl().redraw();
    }

    public boolean isCellEditable(final int c, final int r) {
        // Takes the column first and the row second, unlike getCellValue(r, c).
        return tableColumns.get(c).isRowEditable(r);
    }

    public void setCellEditable(final int c, final int r, final boolean flag) {
        tableColumns.get(c).setRowEditable(flag, r);
        if (!flag && editor != null) {
            Point cell = editor.getCellPosition();
            if (cell.x == c && cell.y == r) {
                commitEditor();
                lastClickTime = 0; // discard Grid mouse click history
            }
        }
        getControl().redraw();
    }

    public void addColumn(final String title, final int type, final int width, final boolean editable) {
        SWTTableColumn tc = null;
        // Type 0 makes a text column, 2 a check column and 3 an image column, which takes no
        // editable flag. Type 1 belongs to addChoiceColumn, and any other value throws.
        switch (type) {
        case 0:
            tc = new SWTTextColumn(this, title, width, editable);
            break;
        case 2:
            tc = new SWTCheckColumn(this, title, width, editable);
            break;
        case 3:
            tc = new SWTImageColumn(this, title, width);
            break;
        default:
            throw new IllegalArgumentException(
                    "Column type must be one of COLUMN_TEXT or COLUMN_CHECK.");
        }
        tableColumns.add(tc);
        Grid table = getGrid();
        if ((!table.i()) && (title != null)) {
            table.a(true);
        }
        // Existing rows get the column's default value, so every row has an entry in the new
        // column.
        for (int i = 0; i < getGrid().j(); i++) {
            tc.setValue(tc.getDefaultValue(), i);
        }
    }
    
    public void addChoiceColumn(String title, int type, int width,
            boolean editable, String[] choices) {
        SWTTableColumn tc = null;
        switch (type) {
        case 1:
            // A choice column without choices is rejected before it is added.
            if (choices == null) {
                throw new IllegalArgumentException(
                        "Array of choices can not be null.");
            }
            tc = new SWTChoiceColumn(this, title, width, editable, choices);
            break;
        default:
            throw new IllegalArgumentException(
                    "Column type must be COLUMN_CHOICE.");
        }
        tableColumns.add(tc);
        for (int i = 0; i < getGrid().j(); i++) {
            tc.setValue(tc.getDefaultValue(), i);
        }
    }

    public void addRow() {
        Grid table = getGrid();
        // The row index is read before the item is created, so it equals the new row's index. For
        // example, with 3 rows the new row is index 2's successor, 3.
        int r = table.j();
        GridItem item = new GridItem(table, SWT.NONE);
        for (int i = 0; i < tableColumns.size(); i++) {
            SWTTableColumn column = tableColumns.get(i);
            item.b(i, column.isRowEditable(r));
            column.setValue(column.getDefaultValue(), r);
        }
    }

    public void removeRow(final int r) {
        // The editor is cancelled and per-row tooltips are removed for the row, so an unfinished
        // edit on any row is lost.
        cancelEditor();
        lastClickTime = 0;
        getGrid().d(r);
        for (SWTTableColumn col : tableColumns) {
            col.removeTooltip(r);
        }
    }

    public void clearRows() {
        cancelEditor();
        lastClickTime = 0;
        getGrid().r();
        for (SWTTableColumn col : tableColumns) {
            col.clearTooltips();
        }
    }

    public int getColumnCount() {
        return getGrid().b();
    }

    public int getRowCount() {
        return getGrid().j();
    }

    public Object getCellValue(int r, int c) {
        return tableColumns.get(c).getValue(r);
    }
    
    public void setCellValue(Object value, int r, int c) {
        tableColumns.get(c).setValue(value, r);
    }

    /**
     * This table does not support choices per row; every call throws.
     */
    public void setRowChoices(Object choices, String[] data, final int row, final int col) {
        throw new UnsupportedOperationException(
                "Row specific choices not allowed for this table implementation.");
    }

    public void setCellDisplayValue(final TableCellValue value, final int r, final int c) {
        // The display value is set on the grid item through the resource manager, not in the
        // column's value storage.
        getGrid().c(r).a(c, resourceManager.getResource(value));
    }

    public void setCellText(final String text, final int r, final int c) {
        // The text is stored as the cell's tooltip, which openEditor later passes to the editor.
        tableColumns.get(c).setTooltip(r, text);
    }
    
    public Object getEditorValue() {
        if (editor == null) {
            return null;
        }
        return editor.getValue();
    }
    
    @Override
    public boolean isReady() {
        boolean flag = super.isReady();
        // An open editor makes the widget ready even when the inherited check does not.
        flag = flag || editor != null;
        return flag;
    }

    public void setScrollable(final boolean vertical, final boolean horizontal) {
        this.vScrollable = vertical;
        this.hScrollable = horizontal;
    }
    
    public void finishEditing() {
        commitEditor();
    }
    
    private int nextRow(int r) {
        // An empty table gives -1. Otherwise the row stops at the last one: with 5 rows, 4 stays
        // 4, so the caller sees no change.
        if (getRowCount() == 0) {
            return -1;
        }
        return Math.min(r + 1, getRowCount() - 1);
    }
    
    private int previousRow(int r) {
        if (getRowCount() == 0) {
            return -1;
        }
        // Stops at row 0; an empty table gives -1.
        return Math.max(0, r - 1);
    }
    
    private Point nextCell(Point p) {
        Point q = new Point(p.x, p.y);
        int columns = getColumnCount();
        int rows = getRowCount();
        // Column order from the grid, indexed by display position.
        int[] colOrder = getGrid().c();
        
        while (q.x < columns && colOrder[q.x] != p.x)
            q.x++;
        // Starting one step past p, the search wraps from the last position to position 0 of the
        // next row, and from the last row back to row 0. It stops at the first cell whose column
        // at that position is editable in that row, or when it comes back to p. Example: with 3
        // columns and 2 rows, one step from (2,1) gives (0,0).
        do {
            q.x++;
            if (q.x == columns) {
                q.x = 0;
                q.y++;
                if (q.y == rows) {
                    q.y = 0;
                }
            }
            if (q.x == p.x && q.y == p.y) {
                return q;
            }
        } while (!tableColumns.get(colOrder[q.x]).isRowEditable(q.y));
        return q;
    }
    
    private Point previousCell(Point p) {
        Point q = new Point(p.x, p.y);
        int columns = getColumnCount();
        int rows = getRowCount();
        int[] colOrder = getGrid().c();

        while (q.x < columns && colOrder[q.x] != p.x)
            q.x++;
        // Mirrors nextCell backwards, wrapping from position 0 to the last position of the
        // previous row and from row 0 to the last row.
        do {
            q.x--;
            if (q.x == -1) {
                q.x = columns - 1;
                q.y--;
                if (q.y == -1) {
                    q.y = rows - 1;
                }
            }
            if (q.x == p.x && q.y == p.y) {
                return q;
            }
        } while (!tableColumns.get(colOrder[q.x]).isRowEditable(q.y));
        return q;
    }

    public void openEditor(Point p) {
        SWTTableColumn column = tableColumns.get(p.x);
        // For a cell that cannot be edited, nothing happens and any open editor stays open.
        if (!column.isRowEditable(p.y)) {
            return;
        }
        if (editor != null) {
            // Only one editor may exist, so the current edit is saved before the field is
            // replaced.
            commitEditor();
        }
        getGrid().K();
        // A column may return no editor for the row; the field then stays null.
        editor = column.getEditor(p.y);
        if (editor != null) {
            GridItem item = editor.getItem();
            // The editor takes its foreground from the item's colour at that column and its
            // tooltip from the column.
            editor.setForeground(item.h(p.x));
            editor.setToolTip(column.getTooltip(p.y));
        }
    }

    public void commitEditor() {
        if (editor != null) {
            Point cell = editor.getCellPosition();
            // The old value is read before commit so checkCellChanged can compare it with the
            // committed value.
            Object oldValue = editor.getColumn().getValue(cell.y);
            editor.commit();
            // The field is cleared before any notification, so handler code sees no open editor
            // and a repeated commit call does nothing.
            editor = null;
            notifyEditorStarted();
            checkCellChanged(cell.y, cell.x, oldValue);
        }
    }
    
    public void cancelEditor() {
        if (editor != null) {
            // No value is written back; the editor is only disposed.
            editor.dispose2();
            editor = null;
            notifyEditorStopped();
        }
    }
    
    protected void applySelection(Point p) {
        Grid grid = getGrid();
        grid.f(p);
        grid.d(p);
        grid.d(getGrid().b(p.x));
        grid.e(getGrid().c(p.y));
        // Moving the selection while editing saves the current cell and reopens the editor at the
        // new one; a move to the same cell leaves the editor as it is.
        if (editor != null && !editor.getCellPosition().equals(p)) {
            commitEditor();
            openEditor(p);
        }
    }

    public SWTResourceManager getResourceManager() {
        return resourceManager;
    }
    
   
    public void setEditorText(String text) {
        if (editor==null) {
            int cell[] = getSelectedCell();
            // An editor is opened automatically only for a selected column whose getColumnWidth
            // value is 0.
            if (cell!=null && getColumnWidth(cell[1])==0) {
                openEditor(new Point(cell[1], cell[0]));
            }
            // The cell may not be editable or may have no editor, in which case the text is
            // dropped.
            if (editor==null)
                return; 
        }
        editor.insertText(text);
    }


}
