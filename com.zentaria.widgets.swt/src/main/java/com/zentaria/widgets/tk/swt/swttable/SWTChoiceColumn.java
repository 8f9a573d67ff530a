/*
 * Defines a table column whose cells hold an Integer index into a list of choice labels, with -1
 * for no value. The column keeps a copied default list, and any cell can replace it with its own
 * list in the cell model; getChoices and getChoiceLabel prefer the cell's list when one is set.
 * Cells are measured as text plus a drop-down arrow. Editing goes through SWTChoiceEditor, and
 * isEditTrigger decides which key, mouse and traverse events start it.
 */
package com.zentaria.widgets.tk.swt.swttable;

import com.zentaria.widgets.CsTableSelection;
import com.zentaria.widgets.tk.swt.WidgetProxy;
import com.zentaria.widgets.tk.swt.internal.SWTKeyUtil;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/** Implementation of CsTableColumn for choice columns. Cell data should
 * be integers, where -1 means no value.
*/
public class SWTChoiceColumn extends SWTTableColumn 
{
    /**
     * Width reserved for the drop-down arrow, used for both the width and the minimum height in
     * computeCellSize.
     */
    private static final int arrowWidth = 16;
  
    private String[] choices = null;
    
    /** @param choices Default valid choices for the column. Each cell can override 
     * 			these by calling {@link SWTChoiceColumn#setChoices}. */
    public SWTChoiceColumn(SWTTable table, String headerLabel, boolean editable, String[] choices) 
    {
        super(table, 1, headerLabel, editable);
        
        if (choices == null) 
        {
            throw new IllegalArgumentException("The valid choices for the column cannot be null.");
        }
        // The caller's array is copied, so later changes to it do not alter the column defaults.
        this.choices  = new String[choices.length];
        System.arraycopy(choices, 0, this.choices, 0, choices.length);
    }

    @Override
    protected Point computeCellSize(GC gc, TableItem item) 
    {
        Point size = new Point(0, 0);
        Point tsize = gc.textExtent(item.getText());
        // Width is padding, text, a gap and the arrow; for text 40 by 15 pixels: x = 2+40+5+16+2 =
        // 65, y = 2+max(16,15)+2 = 20, then raised to at least 20.
        size.x = 2 + tsize.x + 5 + arrowWidth + 2;
        size.y = 2 + Math.max(arrowWidth, tsize.y) + 2;
        size.y = Math.max(size.y, 20);//TODO: improve hardcoded value
        return size;
    }
	
    @Override
    protected TableColumn createColumn()
    {
        return new TableColumn(table.getTable(), SWT.LEFT);
    }
	
    @Override
    protected CellLabelProvider createLabelProvider() 
    {
        return WidgetProxy.getWidgetProxy().createChoiceColumnLabelProvider(this, table);
    }

    
    /** Returns the valid choices for a particular cell. Note that a cell may 
     * override the column's choices. */
    public String[] getChoices(int row) 
    {
        // A non-null list stored on the cell wins over the column defaults.
        String[] cellChoices = table.getModel().getCell(row, columnIndex).getChoices();
        if (cellChoices != null) 
        {
            return cellChoices;
        }
        return choices;
    }
    
    /** Sets the valid string choices for this cell. This overrides the choices defined 
     * by the column. */
    public void setChoices(String[] choices, int row) 
    {
        if (choices == null) 
        {
            throw new NullPointerException("The choices must not be null.");
        }
        // Only the cell model changes here; an editor that is already open keeps its items.
        table.getModel().getCell(row, columnIndex).setChoices(choices);
    }
 
    @Override
    public Object getDefaultValue() 
    {
        // -1 stands for no selection and is shown as an empty label by getChoiceLabel.
        return Integer.valueOf(-1);
    }
    
    public String[] getDefaultChoices() 
    {
        return choices;
    }
    
    @Override
    protected Object toValue(String s) 
    {
        // Non-numeric text makes Integer.parseInt throw NumberFormatException.
        return Integer.parseInt(s);
    }

    public String getChoiceLabel(SWTTableModel.SWTTableCellModel cell)
    {
        // Resolves the index against the cell's list, else the column defaults; with value 2, no
        // cell list and defaults {"A","B","C"} the label is "C". An index outside the list throws
        // ArrayIndexOutOfBoundsException.
        int i = ((Integer)cell.getValue()).intValue();
	    if (i == -1)
	    {
        	return "";
	    }
	    String[] cellChoices = cell.getChoices();
	    if (cellChoices != null)
	    {
	    	return cellChoices[i]; // cell choice label
	    }
	    return getDefaultChoices()[i]; //column default choice label
    }

    @Override
    protected SWTTableEditor createEditor(TableItem item)
    {
        return new SWTChoiceEditor(table);
    }
    
    @Override
    public boolean isEditTrigger(Event e, CsTableSelection sel) 
    {
        switch (e.type)
        {
        case SWT.KeyDown: 
            return isTextKey(e); 
        case SWT.MouseDown: 
            // A click starts editing only when it hits a single cell that is already the current
            // selection, so the first click selects and the second opens the editor; any click
            // counts while the cell editor is active.
            return (sel.isSingleCell() && CsTableSelection.equalSelections(sel, table.selectionManager.getSelection())) || table.cellEditor.isActive();
        case SWT.Traverse: 
            return e.detail == SWT.TRAVERSE_RETURN;
        } 
        return false;
    }
    
    private boolean isTextKey(Event e) 
    { 
        int keyCode = e.keyCode;
        // The modifier bits of the event are mapped through SWTKeyUtil.toToolkitKey, and the key
        // is rejected when either of the two tested bits is set in the result.
        int state = e.stateMask & SWT.MODIFIER_MASK;
        int swtcode = SWTKeyUtil.toToolkitKey(0, state);
        if ((swtcode & 0x400) != 0 || 
            (swtcode & 0x100) != 0) 
        {
            return false;
        }
        // Navigation, lock, function and modifier keys do not start editing; any other key does.
        switch (keyCode) 
        {
        case SWT.ALT:
        case SWT.ARROW_DOWN:
        case SWT.ARROW_LEFT:
        case SWT.ARROW_RIGHT:
        case SWT.ARROW_UP:
        case SWT.CAPS_LOCK:
        case SWT.CR:
        case SWT.CTRL:
        case SWT.DEL:
        case SWT.END:
        case SWT.ESC:
        case SWT.F1:
        case SWT.F10:
        case SWT.F11:
        case SWT.F12:
        case SWT.F2:
        case SWT.F3:
        case SWT.F4:
        case SWT.F5:
        case SWT.F6:
        case SWT.F7:
        case SWT.F8:
        case SWT.F9:
        case SWT.HOME:
        case SWT.INSERT:
        case SWT.KEYPAD_CR:
        case SWT.NUM_LOCK:
        case SWT.PAGE_DOWN:
        case SWT.PAGE_UP:
        case SWT.PAUSE:
        case SWT.PRINT_SCREEN:
        case SWT.SCROLL_LOCK:
        case SWT.SHIFT:
        case SWT.TAB:
            return false;
        }
        return true;
    }
    
}
