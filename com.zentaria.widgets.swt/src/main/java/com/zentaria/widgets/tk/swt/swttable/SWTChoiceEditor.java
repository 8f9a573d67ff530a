/*
 * Edits choice cells with a read-only drop-down combo, a CCombo on macOS and Linux and a plain
 * Combo elsewhere, reached through one small interface. createControl fills the combo from the
 * column's choices for the edited row and hooks Traverse, FocusOut and Selection to the shared
 * listener. The value is the combo's selected index, with -1 for none. A selection writes the
 * index to the cell model and reports the change together with the previous value; Escape cancels,
 * Return and focus loss commit, and Tab keys go back to the table.
 */
package com.zentaria.widgets.tk.swt.swttable;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.widgets.CsTableSelection;
import com.zentaria.widgets.tk.swt.WidgetProxy;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A SWTTableEditor implementation for choice cells. 
 */
public class SWTChoiceEditor extends SWTTableEditor 
{
    /**
     * CCombo and Combo share no common type for these calls, so this interface lets the editor
     * drive either widget the same way.
     */
    private interface ComboAccess 
    {
        public abstract void setListVisible(boolean listVisible);
        public abstract void setItems(String[] items);
        public abstract int getItemCount();
        public abstract void select(int index);
        public abstract void deselectAll();
        public abstract int getSelectionIndex();
    }
    private static class CComboAccess implements ComboAccess
    {
        private CCombo combo;
        
        public CComboAccess(CCombo combo) 
        {
            this.combo = combo;
        }
        @Override
        public void deselectAll() 
        {
            combo.deselectAll();
        }
        @Override
        public void setListVisible(boolean listVisible) 
        {
            combo.setListVisible(listVisible);
        }
        @Override
        public void setItems(String[] items) 
        {
            combo.setItems(items);
        }
        @Override
        public int getItemCount() 
        {
            return combo.getItemCount();
        }
        @Override
        public void select(int index) 
        {
            combo.select(index);
        }
        @Override
        public int getSelectionIndex() 
        {
            return combo.getSelectionIndex();
        }
    }
    private static class PlainComboAccess implements ComboAccess 
    {
        private Combo combo;
        
        public PlainComboAccess(Combo combo) 
        {
            this.combo = combo;
        }
        @Override
        public void deselectAll() 
        {
            combo.deselectAll();
        }
        @Override
        public void setListVisible(boolean listVisible) 
        {
            combo.setListVisible(listVisible);
        }
        @Override
        public void setItems(String[] items) 
        {
            combo.setItems(items);
        }
        @Override
        public int getItemCount() 
        {
            return combo.getItemCount();
        }
        @Override
        public void select(int index) 
        {
            combo.select(index);
        }
        @Override
        public int getSelectionIndex() 
        {
            return combo.getSelectionIndex();
        }
    }

    /**
     * Null until createControl runs, so getValue, setValue, setChoices and onPostEvent need the
     * control to exist first.
     */
    private ComboAccess comboAccess = null;
    
    public SWTChoiceEditor(SWTTable table) 
    {
        super(table);
    }
    
    @Override
    public Control createControl(Listener listener) 
    {
        Control c;
        //TODO: test if the MAC OS really uses draw element for ccombo
        if (SystemUtil.isMacOSX || SystemUtil.isLinux) 
        {
            CCombo combo = new CCombo(table.getTable(), SWT.READ_ONLY | SWT.DROP_DOWN);
            combo.addListener(SWT.Traverse, listener);
            combo.addListener(SWT.FocusOut, listener);
            combo.addListener(SWT.Selection, listener);
            comboAccess = new CComboAccess(combo);
            c = combo;
        } 
        else 
        {
            Combo combo = new Combo(table.getTable(), SWT.READ_ONLY | SWT.DROP_DOWN);
            combo.addListener(SWT.Traverse, listener);
            combo.addListener(SWT.FocusOut, listener);
            combo.addListener(SWT.Selection, listener);
            comboAccess = new PlainComboAccess(combo);
            c = combo;
        }
        // Items come from the column for the edited row, so a cell's own choices replace the
        // column defaults here.
        comboAccess.setItems(((SWTChoiceColumn)column).getChoices(row));
        WidgetProxy.getWidgetProxy().setCSSTag(c, "celleditor");
        return c;
    }

    @Override
    protected void removeListeners(Listener listener)
    {
        super.removeListeners(listener);
        control.removeListener(SWT.Traverse, listener);
        control.removeListener(SWT.FocusOut, listener);
    }

    @Override
    public Object getValue() 
    {
        checkNotDisposed();
        return Integer.valueOf(comboAccess.getSelectionIndex());
    }

    @Override
    public void setValue(Object value) 
    {
        checkNotDisposed();
        if (!(value instanceof Integer)) 
        {
            throw new IllegalArgumentException("SWTComboEditor can only hold values of type Integer.");
        }
        int i = ((Integer)value).intValue();
        // Valid indexes run from -1 to item count minus one; with three items, 3 or -2 throw
        // IllegalArgumentException.
        if (i < -1 || i >= comboAccess.getItemCount()) 
        {
            throw new IllegalArgumentException("SWTComboEditor index '" + i + "' out of range.");
        }
        if (i == -1) 
        {
            // -1 means no value, so the combo is left with nothing selected.
            comboAccess.deselectAll();
        } 
        else 
        {
            comboAccess.select(i);
        }
    }

    public void setChoices(String[] choices) 
    {
        // Only the open combo's items change; the cell model keeps its stored choices.
        comboAccess.setItems(choices);
    }

    @Override
    protected void onPostEvent(Event ev) 
    {
        super.onPostEvent(ev);
        // Opens the drop-down list right away so one trigger both starts editing and shows the
        // choices.
        comboAccess.setListVisible(true); // show immediately when starting the editing
    }

    @Override
    public void onEvent(Event e) {
        super.onEvent(e);
        switch (e.type) 
        {
        case SWT.Selection:
        {
            CsTableSelection selection = getSelection();
            // The old value is read before the cell is written, so updateCellValue gets the
            // previous value along with the position.
            Object currentValue = getColumn().getValue(selection.getRow());
            // write the chosen value to the cell, then report the change with the previous value
            SWTTableModel.SWTTableCellModel cell = table.getModel().getCell(row, columnIndex);
            cell.setValue(getValue());
            table.updateCellValue(selection.getRow(), selection.getColumn(), currentValue);
        }
        case SWT.Traverse:
            switch (e.detail) 
            {
            case SWT.TRAVERSE_ESCAPE: 
                // Escape discards the edit and resets the last action time; clearing type and
                // detail keeps the keystroke from being handled again.
                table.cellEditor.cancelEditing();
                table.cellEditor.lastActionTime = 0L;
                e.type = SWT.None;
                e.detail = SWT.None;
                break;
            case SWT.TRAVERSE_RETURN:
                // Return commits the edit, resets the last action time and consumes the event as
                // Escape does.
                table.cellEditor.stopEditing(); 
                table.cellEditor.lastActionTime = 0L;
                e.type = SWT.None;
                e.detail = SWT.None;
                break;
            case SWT.TRAVERSE_TAB_PREVIOUS: 
                // Tab keys go to the table's own event handling, which moves between cells.
                table.onTableEvent(e);
                break;
            case SWT.TRAVERSE_TAB_NEXT: 
                table.onTableEvent(e);
                break;
            }
            break;
        case SWT.FocusOut:
            // Losing focus commits the edit and records the current time in milliseconds as the
            // last action time.
            table.cellEditor.stopEditing();
            table.cellEditor.lastActionTime = System.currentTimeMillis();
            break;
        }
    }
}
