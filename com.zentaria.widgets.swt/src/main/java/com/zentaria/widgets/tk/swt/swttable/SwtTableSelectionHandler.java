/*
 * Turns mouse presses and keyboard events on an SWT table into cell or row selections, keeping its
 * own CsTableSelection rather than relying on the widget's native selection. handleEvent works out
 * a new selection from the current one. It uses findSelectionAt for clicks, nextSelection and
 * previousSelection for moves along a row, and the selection's own moveUp, moveDown and extendWith
 * for row moves and modifier-based changes. Each accepted change goes through applySelection,
 * which copies it into the held selection and mirrors it onto the widget's items. The change is
 * then reported to the owning SWTTable with both the new and the previous selection.
 */
package com.zentaria.widgets.tk.swt.swttable;

import com.zentaria.widgets.CsTableSelection;
import com.zentaria.widgets.events.CsKeyStroke;
import com.zentaria.widgets.tk.swt.WidgetProxy;
import com.zentaria.widgets.tk.swt.internal.SWTKeyUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

class SwtTableSelectionHandler {
    private static final int TRAVERSE_NEXT_FLAG = 64;
    private static final int TRAVERSE_PREVIOUS_FLAG = 32;
    private SWTTable table;
    private Table widget;
    /**
     * TableItems for the rows of the current selection; each applySelection call rebuilds this
     * list from scratch and uses it to push the selection into the widget.
     */
    private List<TableItem> selectedItems = new ArrayList<TableItem>();
    /**
     * The one selection this handler owns. It is final and only changed in place through copyFrom,
     * so the instance registered with the erase-item listener in the constructor stays the one
     * that gets updated.
     */
    private final CsTableSelection selection = new CsTableSelection();

    SwtTableSelectionHandler(SWTTable table) {
        this.table = table;
        this.widget = table.getTable();
        WidgetProxy.getWidgetProxy().addTableCellEraseItemListener(this.widget, this.selection);
    }

    /**
     * Dispatches on the SWT event type; only the three types in the switch do anything, and all
     * other events pass through untouched.
     */
    void handleEvent(Event e) {
        CsTableSelection curSel;
        switch (e.type) {
            case 1: {
                // Cancels the default processing of every event of this type, whatever key or
                // state it carries.
                e.doit = false;
                break;
            }
            case 3: {
                // A null result, from a press outside any item or outside every column's bounds,
                // leaves the selection unchanged.
                CsTableSelection downSel = SwtTableSelectionHandler.findSelectionAt(this.widget, e.x, e.y);
                curSel = this.getSelection();
                if (downSel == null) break;
                // Continues only for button 1, or when the pressed cell is not already inside the
                // current selection, so any other button pressed inside the selection keeps it as
                // it is.
                if (!(e.button == 1 || !curSel.contains(downSel))) break;
                CsTableSelection newSel = downSel;
                boolean doSetSel = true;
                if (this.table.isMultiSelection()) {
                    // Only the modifier bits are converted: the ACCEL bit makes the click additive
                    // and the 0x200 bit makes it a range, and with both set extendWith receives
                    // both flags.
                    int csKey = SWTKeyUtil.toToolkitKey(0, e.stateMask & SWT.MODIFIER_MASK);
                    boolean doMult = (csKey & CsKeyStroke.ACCEL) != 0;
                    boolean doRange = (csKey & 0x200) != 0;
                    if (doMult || doRange) {
                        newSel = curSel.extendWith(downSel, doRange, doMult);
                    }
                    // In multi-selection mode an unchanged result is neither applied nor reported;
                    // in single-selection mode the click is applied and reported even when it hits
                    // the cell that is already selected.
                    if (CsTableSelection.equalSelections(newSel, curSel)) {
                        doSetSel = false;
                    }
                }
                if (doSetSel) {
                    // focusing is false here, so on mouse input the widget's item selection and
                    // scroll position are left alone, unlike on the keyboard paths.
                    this.applySelection(newSel, false);
                    this.table.onSelectionChange(newSel, curSel);
                }
                break;
            }
            case 31: {
                // Keyboard moves need a starting point, so nothing happens while the selection is
                // empty and the event keeps its default handling.
                if (this.selection.isEmpty()) break;
                switch (e.detail) {
                    case 32: {
                        // Within this detail, this key code uses moveUp and the key code tested
                        // below steps to the previous cell; any other key code leaves the event
                        // unchanged.
                        if (e.keyCode == 0x1000001) {
                            curSel = this.getSelection();
                            int csKey = SWTKeyUtil.toToolkitKey(0, e.stateMask & SWT.MODIFIER_MASK);
                            boolean doRange = (csKey & 0x200) != 0;
                            // With the range bit held, the moved selection is merged with the
                            // current one through extendWith, growing the range instead of
                            // replacing it.
                            CsTableSelection newSel = curSel.moveUp(this.widget.getItemCount(), doRange);
                            if (doRange) {
                                newSel = curSel.extendWith(newSel, true, false);
                            }
                            if (!CsTableSelection.equalSelections(newSel, curSel)) {
                                this.applySelection(newSel, true);
                                this.table.onSelectionChange(newSel, curSel);
                            }
                            // Clearing detail and setting doit to false cancels the event's
                            // default handling, whether or not the selection moved.
                            e.detail = 0;
                            e.doit = false;
                            break;
                        }
                        if (e.keyCode != 0x1000003) break;
                        curSel = this.getSelection();
                        CsTableSelection newSel = this.previousSelection(curSel, false, false);
                        // This step does not wrap. A column of width zero is skipped by stepping
                        // once more, and the check against curSel prevents that second step when
                        // the first found nothing to move to.
                        if (!CsTableSelection.equalSelections(newSel, curSel) && this.table.getColumnWidth(newSel.getColumn()) == 0) {
                            newSel = this.previousSelection(newSel, false, false);
                        }
                        if (!CsTableSelection.equalSelections(newSel, curSel)) {
                            this.applySelection(newSel, true);
                            this.table.onSelectionChange(newSel, curSel);
                        }
                        e.detail = 0;
                        e.doit = false;
                        break;
                    }
                    case 64: {
                        // Mirror of the branch above: this key code uses moveDown, and the other
                        // steps to the next cell in display order.
                        if (e.keyCode == 0x1000002) {
                            curSel = this.getSelection();
                            int csKey = SWTKeyUtil.toToolkitKey(0, e.stateMask & SWT.MODIFIER_MASK);
                            boolean doRange = (csKey & 0x200) != 0;
                            CsTableSelection newSel = curSel.moveDown(this.widget.getItemCount(), doRange);
                            if (doRange) {
                                newSel = curSel.extendWith(newSel, true, false);
                            }
                            if (!CsTableSelection.equalSelections(newSel, curSel)) {
                                this.applySelection(newSel, true);
                                this.table.onSelectionChange(newSel, curSel);
                            }
                            e.detail = 0;
                            e.doit = false;
                            break;
                        }
                        if (e.keyCode != 0x1000004) break;
                        curSel = this.getSelection();
                        CsTableSelection newSel = this.nextSelection(curSel, false, false);
                        if (!CsTableSelection.equalSelections(newSel, curSel) && this.table.getColumnWidth(newSel.getColumn()) == 0) {
                            newSel = this.nextSelection(newSel, false, false);
                        }
                        if (!CsTableSelection.equalSelections(newSel, curSel)) {
                            this.applySelection(newSel, true);
                            this.table.onSelectionChange(newSel, curSel);
                        }
                        e.detail = 0;
                        e.doit = false;
                        break;
                    }
                    case 8: {
                        curSel = this.getSelection();
                        // This detail walks backwards with wrap-around: from the first display
                        // column it continues at the last column of the row above, and from row 0
                        // at the last row.
                        CsTableSelection newSel = this.previousSelection(curSel, true, false);
                        if (newSel.isCell() && this.table.getColumnWidth(newSel.getColumn()) == 0) {
                            newSel = this.previousSelection(newSel, true, false);
                        }
                        // The move is applied only if it changed something, is non-empty and
                        // points at a row of 0 or more.
                        if (!CsTableSelection.equalSelections(newSel, curSel) && !newSel.isEmpty() && newSel.getRow() >= 0) {
                            this.applySelection(newSel, true);
                            this.table.onSelectionChange(newSel, curSel);
                        }
                        e.detail = 0;
                        e.doit = false;
                        break;
                    }
                    case 16: {
                        curSel = this.getSelection();
                        // Forward counterpart with wrap-around: past the last display column the
                        // walk goes to the next row, and past the last row back to row 0.
                        CsTableSelection newSel = this.nextSelection(curSel, true, false);
                        if (newSel.isCell() && this.table.getColumnWidth(newSel.getColumn()) == 0) {
                            newSel = this.nextSelection(newSel, true, false);
                        }
                        if (!CsTableSelection.equalSelections(newSel, curSel) && !newSel.isEmpty() && newSel.getLastRow() >= 0) {
                            this.applySelection(newSel, true);
                            this.table.onSelectionChange(newSel, curSel);
                        }
                        e.detail = 0;
                        e.doit = false;
                        break;
                    }
                }
            }
        }
    }

    CsTableSelection getSelection() {
        // Returns a clone rather than the held object, which applySelection overwrites in place;
        // callers keep it as the previous selection to compare against and report.
        return (CsTableSelection)this.selection.clone();
    }

    void applySelection(CsTableSelection sel, boolean focusing) {
        // Every call marks the owning table as changed first, even when sel equals the current
        // selection.
        this.table.setSelectionChanged(true);
        this.selectedItems.clear();
        this.selection.copyFrom(sel);
        // A row selection contributes one item per selected row and a cell contributes its row's
        // item; any other kind, such as an empty selection, leaves the list empty.
        if (this.selection.isRowSelection()) {
            int[] sels = this.selection.getRows();
            for (int i : sels) {
                this.selectedItems.add(this.widget.getItem(i));
            }
        } else if (this.selection.isCell()) {
            this.selectedItems.add(this.widget.getItem(this.selection.getRow()));
        }
        if (focusing) {
            // Only when focusing does the widget's item selection follow, and both the cell's
            // column and the first selected item are scrolled into view.
            this.widget.setSelection(this.selectedItems.toArray(new TableItem[this.selectedItems.size()]));
            if (this.selection.isCell()) {
                this.widget.showColumn(this.widget.getColumn(this.selection.getColumn()));
            }
            if (this.selectedItems.size() > 0) {
                this.widget.showItem(this.selectedItems.get(0));
            }
        }
    }

    /**
     * Hit-tests a point: the item comes from the row under it, then columns are checked by
     * creation index until one's bounds contain the point. The result pairs the item's row index
     * with that column index. A point past the last column, or a table with no columns, gives
     * null.
     */
    static CsTableSelection findSelectionAt(Table table, int x, int y) {
        int numColumns = table.getColumnCount();
        Point p = new Point(x, y);
        TableItem item = table.getItem(p);
        if (item == null) {
            return null;
        }
        for (int idx = 0; idx < numColumns; ++idx) {
            if (!item.getBounds(idx).contains(p)) continue;
            return new CsTableSelection(table.indexOf(item), idx);
        }
        return null;
    }

    /**
     * Returns the cell after sel in display order; non-cell selections go through moveDown, and an
     * empty one comes back as is. The walk ends on the first acceptable cell, or on sel itself
     * after returning to the start. Every caller in handleEvent passes editableOnly false, so
     * there the first step is taken.
     */
    CsTableSelection nextSelection(CsTableSelection sel, boolean wrapAround, boolean editableOnly) {
        if (!sel.isCell()) {
            return sel.isEmpty() ? sel : sel.moveDown(this.widget.getItemCount(), false);
        }
        int startCol = sel.getColumn();
        int startRow = sel.getRow();
        int column = startCol;
        int row = startRow;
        int numColumns = this.widget.getColumnCount();
        int numRows = this.widget.getItemCount();
        // colOrder maps display positions to column indices, and the empty loop below turns the
        // start column into its position. Example: order [2, 0, 1] with start column 0 gives
        // position 1, so the next cell is column 1 in the same row.
        int[] colOrder = this.widget.getColumnOrder();
        // locate the start column in the display order
        for (column = 0; column < numColumns && colOrder[column] != startCol; ++column) {
        }
        while (true) {
            if (++column == numColumns) {
                if (wrapAround) {
                    column = 0;
                    if (++row == numRows) {
                        row = 0;
                    }
                } else {
                    // Without wrap-around the position is clamped to the last display column, so
                    // at the right edge the start is reached again and sel is returned.
                    column = numColumns - 1;
                }
            }
            if (colOrder[column] == startCol && row == startRow) {
                return sel;
            }
            if (!editableOnly) {
                return new CsTableSelection(row, colOrder[column]);
            }
            // With editableOnly, cells the table reports as not editable are skipped and the walk
            // goes on.
            if (!this.table.isColumnCellEditable(colOrder[column], row)) continue;
            return new CsTableSelection(row, colOrder[column]);
        }
    }

    /**
     * Mirror of nextSelection walking backwards: non-cell selections go through moveUp. Before
     * display position 0 the walk either wraps to the last column of the previous row (from row 0
     * to the last row) or clamps at position 0, which returns sel at the left edge.
     */
    CsTableSelection previousSelection(CsTableSelection sel, boolean wrapAround, boolean editableOnly) {
        if (!sel.isCell()) {
            return sel.isEmpty() ? sel : sel.moveUp(this.widget.getItemCount(), false);
        }
        int startCol = sel.getColumn();
        int startRow = sel.getRow();
        int column = startCol;
        int row = startRow;
        int numColumns = this.widget.getColumnCount();
        int numRows = this.widget.getItemCount();
        int[] colOrder = this.widget.getColumnOrder();
        // locate the start column in the display order
        for (column = 0; column < numColumns && colOrder[column] != startCol; ++column) {
        }
        while (true) {
            if (--column == -1) {
                if (wrapAround) {
                    column = numColumns - 1;
                    if (--row == -1) {
                        row = numRows - 1;
                    }
                } else {
                    column = 0;
                }
            }
            if (colOrder[column] == startCol && row == startRow) {
                return sel;
            }
            if (!editableOnly) {
                return new CsTableSelection(row, colOrder[column]);
            }
            if (!this.table.isColumnCellEditable(colOrder[column], row)) continue;
            return new CsTableSelection(row, colOrder[column]);
        }
    }
}
