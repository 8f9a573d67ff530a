/*
 * Single-line text editor for table cells. Traverse and FocusOut events from its Text control
 * reach onEvent, which commits on Return or focus loss, cancels on Escape and hands tab moves to
 * the table; each commit or cancel also sets the controller's lastActionTime.
 */
package com.zentaria.widgets.tk.swt.swttable;

import com.zentaria.widgets.tk.swt.WidgetProxy;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class SWTTextEditor extends SWTTableEditor {
    
    public SWTTextEditor(SWTTable table) {
        super(table);
    }
    
    @Override
    protected Control createControl(Listener listener) {
        Text text = new Text(table.getTable(), SWT.SINGLE | SWT.BORDER);
        WidgetProxy.getWidgetProxy().setCSSTag(text, "celleditor");
        text.addListener(SWT.Traverse, listener);
        text.addListener(SWT.FocusOut, listener);
        KeyListener keyListener = table.getKeyListener();
        if(keyListener != null) {
            // The table's key listener, when set, also receives keys typed in the editor.
            text.addKeyListener(keyListener);
        }
        return text;
    }
    
    @Override
    protected void removeListeners(Listener listener) {
        super.removeListeners(listener);
        // Removes exactly the two listeners added in createControl.
        control.removeListener(SWT.Traverse, listener);
        control.removeListener(SWT.FocusOut, listener);
    }
    
    @Override
    public Object getValue() {
        checkNotDisposed();
        return ((Text)control).getText();
    }

    @Override
    public void setValue(Object value) {
        checkNotDisposed();
        // Only strings are accepted; selecting all the text lets the first typed character replace
        // the old value.
        if(value instanceof String) {
            ((Text)control).setText((String)value);
            ((Text)control).selectAll();
        } else {
            throw new IllegalArgumentException("SWTTextEditor can only hold values of type String.");
        }
    }
    
    @Override
    protected void onPostEvent(Event event) {
        super.onPostEvent(event);
        WidgetProxy.getWidgetProxy().handleTextCellEditorEvent(table, column, control, event, columnIndex, this.row);
    }
    
    @Override
    protected void onEvent(Event event) {
        super.onEvent(event);
        switch(event.type) {
        case SWT.FocusOut:
            // Recording the time after a focus-out commit makes any click within the next 50 ms
            // count as an edit trigger in SWTTextColumn.
            table.cellEditor.stopEditing();
            table.cellEditor.lastActionTime = System.currentTimeMillis();
            break;
        case SWT.Traverse: 
            switch(event.detail) {
            case SWT.TRAVERSE_RETURN:
                table.cellEditor.stopEditing();
                // Resetting to 0 means the repeat-delay check is false right after Return or
                // Escape.
                table.cellEditor.lastActionTime = 0L;
                // Clearing type and detail keeps the Return from acting further as a traversal.
                event.type = SWT.NONE;
                event.detail = SWT.NONE;
                break;
            case SWT.TRAVERSE_ESCAPE: 
                table.cellEditor.cancelEditing();
                table.cellEditor.lastActionTime = 0L;
                event.type = SWT.NONE;
                event.detail = SWT.NONE;
                break;
            case SWT.TRAVERSE_TAB_PREVIOUS:
                table.onTableEvent(event);
                break;
            case SWT.TRAVERSE_TAB_NEXT:
                table.onTableEvent(event);
                break;
            }
        }
    }
    
    @Override
    public void insertText(String text) {
        checkNotDisposed();
        ((Text)control).insert(text);
    }

}
