/*
 * Text column with model index 0 whose cells are edited through SWTTextEditor. It sizes cells from
 * their text, and isEditTrigger decides when the edit controller opens an editor: on typing keys,
 * on Return traversal, or on a left click inside the current selection.
 */
package com.zentaria.widgets.tk.swt.swttable;

import com.zentaria.widgets.CsTableSelection;
import com.zentaria.widgets.tk.swt.WidgetProxy;
import com.zentaria.widgets.tk.swt.internal.SWTKeyUtil;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class SWTTextColumn extends SWTTableColumn {
	
	public SWTTextColumn(SWTTable table, String title, boolean editable) {
		super(table, 0, title, editable);
	}
	
	protected TableColumn createColumn() {
		TableColumn tableColumn = new TableColumn(table.getTable(), SWT.LEFT);
		new TableViewerColumn(table.getViewer(), tableColumn).setLabelProvider(createLabelProvider());
		return tableColumn;
	}
	
	protected CellLabelProvider createLabelProvider() {
		return WidgetProxy.getWidgetProxy().createTextColumnLabelProvider(this, table);
	}
	
	protected Point computeCellSize(GC gc, TableItem item) {
		String data = item.getText(columnIndex);
		// A blank cell is measured as a single space so the row keeps a text height.
		Point extent = gc.textExtent(data.trim().length() == 0 ? " " : data);
		extent.y = PADDING + extent.y + PADDING;
		extent.x = PADDING + extent.x + PADDING;
		// Padding adds 2 on each side, then the height is raised to at least 20; e.g. a 40x15
		// extent becomes 44x19 and then 44x20.
		extent.y = Math.max(extent.y, MIN_ROW_HEIGHT);
		return extent;
	}


	public Object getDefaultValue() {
		return "";
	}

	protected SWTTableEditor createEditor(TableItem item)  {
		return new SWTTextEditor(table);
	}

	public boolean isEditTrigger(Event event, CsTableSelection selection) {
		boolean editTrigger = false;
	    switch (event.type) {
        case SWT.KeyDown:
            editTrigger = isTypingKey(event);
            break;
        case SWT.MouseDown:
            // Since && binds tighter than ||, a click within the repeat delay after the last
            // editor action counts as a trigger on its own, whatever the button or selection.
            editTrigger = (event.button == 1 && selection.isValid() && table.selectionManager.getSelection().contains(selection)
                    || table.cellEditor.isWithinRepeatDelay());
            break;
        case SWT.Traverse:
            // Only Return traversal starts editing; every other traversal detail gives false.
            editTrigger = (event.detail == SWT.TRAVERSE_RETURN);
            break;
        default:
            break;
        }
	    return editTrigger;
	}
	
	private boolean isTypingKey(Event event) {
        int fw2kMask = SWTKeyUtil.toToolkitKey(0, event.stateMask & SWT.MODIFIER_MASK);
        // Don't edit when a shortcut modifier is held
        if((fw2kMask & 0x400) != 0 || (fw2kMask & 0x100) != 0) {
            return false;
        }
        // Navigation, control, function and lock keys give false; any other key code, including
        // letters, digits and space, counts as typing.
        switch(event.keyCode) {
        case SWT.TAB:
        case SWT.CR: 
        case SWT.ESC:
        case SWT.DEL:
        case SWT.ALT:
        case SWT.SHIFT: 
        case SWT.CTRL:
        case SWT.COMMAND: 
        case SWT.ARROW_UP:
        case SWT.ARROW_DOWN:
        case SWT.ARROW_LEFT:
        case SWT.ARROW_RIGHT: 
        case SWT.PAGE_UP:
        case SWT.PAGE_DOWN:
        case SWT.HOME:
        case SWT.END:
        case SWT.INSERT:
        case SWT.F1:
        case SWT.F2:
        case SWT.F3:
        case SWT.F4:
        case SWT.F5:
        case SWT.F6:
        case SWT.F7:
        case SWT.F8:
        case SWT.F9:
        case SWT.F10:
        case SWT.F11:
        case SWT.F12:
        case SWT.KEYPAD_CR:
        case SWT.CAPS_LOCK: 
        case SWT.NUM_LOCK: 
        case SWT.SCROLL_LOCK:
        case SWT.PAUSE:
        case SWT.PRINT_SCREEN:
            return false;
        default: return true;
        }
    }

}
