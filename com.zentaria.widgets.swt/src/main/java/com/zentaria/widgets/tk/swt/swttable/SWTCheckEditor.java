/*
 * Edits two-state check cells without a widget of its own: it hooks the table's Traverse events so
 * Escape can cancel editing, and getValue reads the edited row's value back from the column.
 */
package com.zentaria.widgets.tk.swt.swttable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class SWTCheckEditor extends SWTTableEditor 
{
    /**
     * Creates a new SWTCheckEditor.
     */
    public SWTCheckEditor(SWTTable table) 
    {
        super(table);
    }
    
    @Override
    public Object getValue() 
    {
        checkNotDisposed();
        // The value comes from the column for the edited row, since this editor holds no widget
        // state.
        return column.getValue(row);
    }
    
    @Override
    public void setValue(Object value) 
    {
        checkNotDisposed();
        if (!(value instanceof Boolean)) 
        {
            throw new IllegalArgumentException("SWTCheckEditor can only hold values of type Boolean.");
        }
    }
    
    @Override
    protected Control createControl(Listener listener)
    {
        // The table's own Traverse events are routed to this editor, so removeListeners must
        // detach the same listener from the table again.
        table.getTable().addListener(SWT.Traverse, listener);
        return null; 
    }
    
    @Override
    protected void removeListeners(Listener listener) 
    {
        super.removeListeners(listener);
        table.getTable().removeListener(SWT.Traverse, listener);
    }
    
    @Override
    protected void onEvent(Event e)
    { 
    	super.onEvent(e);
        switch (e.type) 
        { 
        case SWT.Traverse: 
            // Escape cancels the edit, resets the editor's last action time to zero and clears the
            // event type and detail so no later handler acts on the keystroke.
            if ((e.detail == SWT.TRAVERSE_ESCAPE)) 
            { 
                table.cellEditor.cancelEditing();
                table.cellEditor.lastActionTime = 0L;
                e.type = SWT.None;
                e.detail = SWT.None;
            }
            break;
        }
    }
}
