/*
 * Routes table key, traverse and mouse events into cell editing: a modified click changes the
 * selection, an edit trigger opens an editor on the targeted cell, and tab moves an open editor to
 * the adjacent cell. At most one editor is held in activeEditor; stopEditing commits and closes
 * it, and cancelEditing closes it without committing. setSelectionTracker must be called before
 * handleEvent, which uses the tracker on every event.
 */
package com.zentaria.widgets.tk.swt.swttable;

import com.zentaria.widgets.CsTableSelection;
import com.zentaria.widgets.tk.swt.internal.SWTKeyUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Controls activation, committing and cancellation of cell editors.
 * Handled events are inspected and modified as needed to avoid disruption to other
 * parts of the application.
 */
class SWTTableEditController {
    
    private SWTTable table;

    /** If not null, this editor is active and editing. */
	SWTTableEditor activeEditor = null;
	
	private SwtTableSelectionHandler selectionTracker = null;
	
	private Table tableWidget;
	
	/** Don't barrage edit triggers  */
	public static final int REPEAT_DELAY_MS = 50;
	
	/** Timestamp of last editing action (init. to 0). Needed to avoid infinitely repeating edit triggers. */
	long lastActionTime = 0L;
	
	private boolean atLastRow;
    
    SWTTableEditController(SWTTable table) {
        this.table = table;
        tableWidget = table.getTable();
    }
    
    void setSelectionTracker(SwtTableSelectionHandler selectionTracker) {
        this.selectionTracker  = selectionTracker;
    }

	void handleEvent(Event event) {
	    CsTableSelection cell0 = null;  // the old cell
	    
        // exclusiveSelection stays true except for mouse clicks, and the two modifier flags are
        // only set for clicks on a multi-selection table.
        boolean exclusiveSelection = true;
	    boolean togglePrevious = false;
	    boolean lead = false;
	    switch(event.type) {
	    case SWT.KeyDown:
	    case SWT.Traverse:
	        cell0 = selectionTracker.getSelection();
	        break;
	    case SWT.MouseDown:
	        exclusiveSelection = false;
	        cell0 = SwtTableSelectionHandler.findSelectionAt(tableWidget, event.x, event.y);
	        if(table.isMultiSelection()) {
	            int fw2kMask = SWTKeyUtil.toToolkitKey(0, event.stateMask & SWT.MODIFIER_MASK);
	            // Bit 0x400 of the toolkit modifier mask sets togglePrevious and bit 0x200 sets
	            // lead; either one turns the click into a selection change instead of an edit.
	            togglePrevious = (fw2kMask & 0x400) != 0;
	            lead = (fw2kMask & 0x200) != 0;
	        }
	        break;
	    }
	    if(cell0 != null && cell0.isValid()) { // Event on a valid cell
	        CsTableSelection oldCell = selectionTracker.getSelection();
	        if(togglePrevious || lead) { // Modifying selection with modifier keys
	            cell0 = oldCell.extendWith(cell0, lead, togglePrevious);
                selectionTracker.applySelection(cell0, exclusiveSelection);
                table.onSelectionChange(cell0, oldCell);
	            // Clearing type and doit makes later listeners that switch on the event type
	            // ignore this event.
	            event.type = SWT.NONE;
	            event.doit = false;
	        } else { 
	            SWTTableColumn column = table.columns.get(cell0.getColumn());
	            if(column.isEditTrigger(event, cell0)) { // Edit trigger received, edit cell 0
                    if(activeEditor != null) {
                        stopEditing();
                    }
                    selectionTracker.applySelection(cell0, exclusiveSelection);
                    table.onSelectionChange(cell0, oldCell);
                    startEditing(cell0, event);
                    // With the type cleared here, the tab handling below never runs for the same
                    // event that opened this editor.
                    event.type = SWT.NONE;
                    event.doit = false;
	            }
	        }
	    }
        // Tab traversal moves editing to the adjacent cell chosen by the tracker; if that is the
        // same cell the editor stays open, but the traversal is swallowed either way.
        if(activeEditor != null) {
            switch(event.type) {
            case SWT.Traverse: 
                switch(event.detail) {
                case SWT.TRAVERSE_TAB_PREVIOUS: {
                    CsTableSelection cell = selectionTracker.previousSelection(cell0, true, true);
                    if(!CsTableSelection.equalSelections(cell, cell0)) {
                        stopEditing();
                        selectionTracker.applySelection(cell, true);
                        table.onSelectionChange(cell, cell0);
                        startEditing(cell, event);
                    }
                    event.doit = false;
                    event.type = SWT.NONE;
                    event.detail = SWT.NONE;
                    break;
                }
                case SWT.TRAVERSE_TAB_NEXT: {
                    // Recorded before moving, e.g. with 5 rows and cell0 on row 4 this becomes
                    // true.
                    atLastRow = cell0.getRow() == (table.getRowCount() - 1);
                    CsTableSelection cell = selectionTracker.nextSelection(cell0, true, true);
                    if(!CsTableSelection.equalSelections(cell, cell0)) {
                        stopEditing();
                        selectionTracker.applySelection(cell, true);
                        table.onSelectionChange(cell, cell0);
                        startEditing(cell, event);
                    }
                    event.doit = false;
                    event.type = SWT.NONE;
                    event.detail = SWT.NONE;
                    break;
                }
                }
            }
        }
	}
	
	/** 
	 * Used to block rapid occurrence of edit triggers that are typically
	 * repeating.
	 */
	boolean isWithinRepeatDelay() {
		// Example: if a focus-out stamped time T, a check at T+30 gives 30 < 50 and returns true,
		// while at T+60 it returns false.
		if(System.currentTimeMillis() - lastActionTime < REPEAT_DELAY_MS) {
			return true;
		} else {
			return false;
		}
	}
	
	public void startEditing(CsTableSelection selection, Event event) {
		int columnIndex = selection.getColumn();
		SWTTableColumn column = table.columns.get(columnIndex);
		int rowIndex = selection.getRow();
		// Non-editable cells, including every cell of a non-editable table, are skipped silently.
		if(!column.isCellEditable(rowIndex)) {
			return;
		}	
		if(activeEditor != null) {
			stopEditing();
		}
		// Null when the column supplies no editor, in which case nothing opens.
		activeEditor = column.getEditor(rowIndex);
		if(activeEditor != null) {
			TableItem item = tableWidget.getItem(rowIndex);
			// open creates the control, so it comes before the foreground, tooltip and value
			// calls, which act only on an existing control.
			activeEditor.open(column, item);
			activeEditor.setForeground(item.getForeground(columnIndex));
			String text = column.getRowText(rowIndex);
			activeEditor.setToolTip(text);
			Object value = column.getValue(rowIndex);
			activeEditor.setValue(value);
			// Runs last so the triggering event, such as a typed key, acts on an editor that
			// already holds the cell value.
			if(event != null) activeEditor.onPostEvent(event);
		}
	}
	
	public void stopEditing() {
		if(activeEditor != null) {
            CsTableSelection cell = activeEditor.getSelection();
            // The value from before the commit is captured here and passed to updateCellValue
            // after the editor is gone.
            Object oldValue = activeEditor.getColumn().getValue(cell.getRow());
            // commit does not dispose the editor, so it is disposed here after committing, unless
            // the table's refresh on commit has already cancelled and disposed it.
            activeEditor.commit();
			if (activeEditor != null)
				activeEditor.dispose2();
			// Cleared before fireEditEnd so isActive is false for anything that call reaches.
			activeEditor = null;
	        table.fireEditEnd();
            table.updateCellValue(cell.getRow(), cell.getColumn(), oldValue);
            tableWidget.setFocus();
		}
	}
	
	public void cancelEditing() {
		if(activeEditor != null) {
			activeEditor.dispose2();
			activeEditor = null;
	        table.fireEditEnd();
	        tableWidget.setFocus();
		}
	}

    public boolean isAtLastRow() {
        return atLastRow;
    }
    
    public void resetLastRowFlag() {
        this.atLastRow = false;
    }

	/**
	 * True while a cell editor is open.
	 */
	boolean isActive() {
		return activeEditor != null;
	}
}
