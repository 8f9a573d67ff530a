package com.zentaria.widgets.tk.swt.gridtable;

import com.zentaria.widgets.tk.swt.SWTGridTable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.nebula.widgets.grid.GridEditor;
import org.eclipse.swt.nebula.widgets.grid.GridItem;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * An abstract base class for editors of table cells in <code>SWTGridTable</code>.
 * Editors are used to display controls to manipulate cell values. A subclass for
 * each celltype has to implement 
 * {@link com.zentaria.widgets.tk.swt.gridtable.SWTTableEditor#readValue()},
 * {@link SWTTableEditor#writeValue(Object)} and
 * {@link SWTTableEditor#createControl()}. 
 * <code>createControl</code> should not store any reference to the created control since this
 * reference is memorized in the variable <code>control</code>.
 * <code>writeValue</code> and <code>readValue</code> access the control of the editor.
 * <p>
 * When the user has finished editing a cell the value has to be stored in
 * the value displayed. The method {@link SWTTableEditor#commit()} does this and calls
 * {@link SWTTableEditor#dispose2()} to close the editor.
 */
public abstract class SWTTableEditor implements KeyListener, Listener {
    /**
     *  Table containing the cell.
     */
    protected SWTGridTable table;

    /**
     *  Control used to edit the cells value.
     */
    protected Control control;

    /**
     *  Grid editor managing the control and displays the control over the cell.
     */
    private GridEditor gridEditor;

    /**
     *  Item of the cell being edited.
     */
    protected GridItem item;

    /**
     * The i index of the cell being edited.
     */
    private int row;
    
    /**
     *  Column instance which controls the cell.
     */
    protected SWTTableColumn column;

    /**
     * The j index of the cell being edited.
     */
    private int columnIndex;
        
    /**
     * Set to true when the editor is disposed; key events are then no longer
     * forwarded to the table.
     */
    private boolean disposed = false;

    /**
     * Creates a new <code>SWTTableEditor</code>.
     *
     * @param table <code>SWTGridTable</code> for the editor.
     * @param column <code>SWTTableColumn</code> of the editors cell.
     * @param item <code>GridItem</code> of the editors cell.
     */
    public SWTTableEditor(SWTGridTable table, SWTTableColumn column, GridItem item) {
        this.item = item;
        this.column = column;
        this.table = table;
                
        // grabHorizontal and grabVertical make the control fill the whole cell.
        this.gridEditor = new GridEditor(table.getGrid());
        this.gridEditor.grabHorizontal = true;
        this.gridEditor.grabVertical = true;

        // createControl runs from inside this constructor, so subclass fields set in their own
        // constructors are not yet assigned when it is called.
        this.control = this.createControl();
        this.control.addListener(SWT.Traverse, this);
        this.control.addListener(SWT.Dispose, this);
        this.control.addListener(SWT.FocusOut, this);
        this.control.addKeyListener(this);
        
        this.row = this.table.getGrid().c(item);        
        this.columnIndex = this.table.getGrid().c(column.gridColumn);        
        // The control is placed over the cell only after the row and column index have been read
        // from the grid.
        this.gridEditor.a(this.control, item, this.columnIndex);

        // The current cell value is shown and then focus is moved, so a FocusOut later commits the
        // edited value.
        this.setValue(column.getValue(this.row));
        this.control.setFocus();
    }

    /**
     * Handles events (bounced back to the table) and passes unprocessed events
     * to the editor.
     */
    public void handleEvent(Event ev) {
        switch (ev.type) {
            case SWT.Dispose :
                // All listeners added in the constructor are removed on disposal so no further
                // events reach a disposed editor.
                ev.widget.removeListener(SWT.Traverse, this);
                ev.widget.removeListener(SWT.Dispose, this);
                ev.widget.removeListener(SWT.FocusOut, this);
                ((Control)ev.widget).removeKeyListener(this);
                break;
            case SWT.FocusOut :
                this.table.commitEditor();
                // The commit time is recorded so the table can treat the next click relative to
                // this editor closing.
                this.table.lastClickTime = System.currentTimeMillis();
                break;
            case SWT.Traverse :
                switch (ev.detail) {
                    // Escape and Tab traversal go to the table; all other traversal details are
                    // ignored here and not passed on.
                    case SWT.TRAVERSE_ESCAPE :
                    case SWT.TRAVERSE_TAB_PREVIOUS :
                    case SWT.TRAVERSE_TAB_NEXT :
                        // Handle by table
                        this.table.handleEvent2(ev);
                        return;
                    default :
                        return;
                }
            default :
                break;
        }
    }

    public void keyPressed(KeyEvent ev) {
        if (this.disposed == false) {
            // The numbers 8 and 9 are passed through to the table unchanged for press and release.
            this.table.notifyKey(8, ev);
        }
    }
    
    public void keyReleased(KeyEvent ev) {
        if (this.disposed == false) {
            this.table.notifyKey(9, ev);
        }
    }

    /**
     * Checks whether the editor is disposed. If the editor is already disposed
     * an exception is thrown.
     */
    protected void checkNotDisposed() {
        if (this.disposed) {
            throw new IllegalStateException("This editor is disposed.");
        }
    }

    /**
     *  Return the table item being edited.
     */
    public GridItem getItem() {
        return this.item;
    }

    /**
     * Returns the position of the cell being edited.
     *
     * @return Position (column, row) of the cell.
     */
    public Point getCellPosition() {
        // The point holds the column in x and the row in y.
        return new Point(this.columnIndex, this.row);
    }

    /**
     * Sets the foreground color of the editor control.
     * @param foreground Foreground color.
     */
    public void setForeground(Color foreground) {
        this.control.setForeground(foreground);
    }

    /**
     * Sets the tooltip of the editing control to the specified String.
     * @param tooltip Tooltip string.
     */
    public void setToolTip(String tooltip) {
        this.control.setToolTipText(tooltip);
    }

    /**
     * Returns the column that created this editor.
     * 
     * @return the column that created this editor.
     */
    public SWTTableColumn getColumn() {
        return this.column;
    }

    /**
     * Returns the edited value.
     *
     * @return The edited value.
     */
    public final Object getValue() {
        this.checkNotDisposed();
        return this.readValue();
    }

    /**
     * Sets the value of the editors control.
     *
     * @param value The value to show.
     */
    public final void setValue(Object value) {
        this.checkNotDisposed();
        this.writeValue(value);
    }

    protected abstract Object readValue();

    protected abstract void writeValue(Object value);

    protected abstract Control createControl();

    /**
     * Commits the editors value to the column and item and disposes the editor
     * of the table. If the editor is already disposed an exception is thrown.
     */
    public void commit() {
        this.checkNotDisposed();
        
        // The row is looked up from the item at commit time rather than the cached row.
        this.column.setValue(this.getValue(), table.getGrid().c(this.item));
        this.dispose2();
    }
    
    /**
     * Disposes the editor and removes its control. If the
     * editor is already disposed an exception is thrown.
     */
    public void dispose2() {
        this.checkNotDisposed();
        
        // The control is disposed before the grid editor, and disposed is set last, so a second
        // commit or dispose2 throws.
        this.gridEditor.getEditor().dispose();
        this.gridEditor.dispose();
        this.gridEditor = null;
        this.disposed = true;
    }

    /**
     * Inserts the specified text into the editors control if possible.
     * 
     * @param text Text to insert
     */
    public void insertText(String text) {
    }
}
