package com.zentaria.widgets.tk.swt.swttable;

import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsTableSelection;
import com.zentaria.widgets.tk.swt.WidgetProxy;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
	 * Implementation of CsTableColumn for 2 state check columns.
	 */
public class SWTCheckColumn extends SWTTableColumn 
{
	/**
	 * Images resolved once in the constructor from the table's image provider; the decorated
	 * variants carry the SELECTED decoration.
	 */
	public Image checkedImage = null;
	public Image checkedDecoratedImage = null;
	public Image uncheckedImage = null;
	public Image uncheckedDecoratedImage = null;
	private static final CsIcon activateIcon = new CsIcon("activate.png");
	private static final CsIcon activateDecoratedIcon = new CsIcon("activate.png");
	private static final CsIcon deactivateIcon = new CsIcon("deactivate.png");
	private static final CsIcon deactivateDecoratedIcon = new CsIcon("deactivate.png");
	
	/**
	 * The shared decorated icons get their SELECTED decoration once, at class load, so every
	 * column without custom names reuses them.
	 */
	static
	{
        activateDecoratedIcon.addDecoration(CsIcon.Decoration.SELECTED);
        deactivateDecoratedIcon.addDecoration(CsIcon.Decoration.SELECTED);
    }

    /**
     * Creates a new instance of a checkcolumn. 
     * 
     * @param table The parent CsTableSWT.
     * @param headerLabel The label for the column's header. Set to null to supress header
     *        label.
     * @param editable If true then the column cells can be edited.
     * @param checkedIconName The name of the icon used when the checkbox is checked
     * @param uncheckedIconName The name of the icon used when the checkbox is unchecked
     */
    public SWTCheckColumn(SWTTable table, String headerLabel, boolean editable, String checkedIconName, String uncheckedIconName)
    {
        // The 2 is the column type passed to SWTTableColumn; choice columns pass 1 and image
        // columns 3.
        super(table, 2, headerLabel, editable);
        
        // A null icon name falls back to the shared static activate/deactivate icons; a non-null
        // name builds a fresh CsIcon for this column.
        CsIcon checked = (null == checkedIconName) ? activateIcon : new CsIcon(checkedIconName);
        CsIcon unchecked = (null == uncheckedIconName) ? deactivateIcon : new CsIcon(uncheckedIconName);
        CsIcon checkedDecorated = (null == checkedIconName) ? activateDecoratedIcon : new CsIcon(checkedIconName).addDecoration(CsIcon.Decoration.SELECTED);
        CsIcon uncheckedDecorated = (null == uncheckedIconName) ? deactivateDecoratedIcon : new CsIcon(uncheckedIconName).addDecoration(CsIcon.Decoration.SELECTED);
        checkedImage = table.getImageProvider().getImage(checked);
        checkedDecoratedImage = table.getImageProvider().getImage(checkedDecorated);
        uncheckedImage = table.getImageProvider().getImage(unchecked);
        uncheckedDecoratedImage = table.getImageProvider().getImage(uncheckedDecorated);    
    }

    @Override
    protected SWTTableEditor createEditor(TableItem item) 
    {
        return new SWTCheckEditor(table);
    }


    @Override
    protected Point computeCellSize(GC gc, TableItem item) 
    {
        String text = item.getText(columnIndex);
        Point size = new Point(0, 0);
        Point tsize = (null != text) ? gc.textExtent(text) : new Point(0, 0);
        // Width is a 2 px margin, the image, a 5 px gap, the text and a 2 px margin; for example a
        // 16 px image and 40 px text give 65.
        size.x = 2 + checkedImage.getBounds().width + 5 + tsize.x + 2; 
        // Only checkedImage is measured, so both states are sized by the checked image's bounds.
        size.y = 2 + Math.max(checkedImage.getBounds().height, tsize.y) + 2;
        // Rows are never shorter than 20 px; a 16 px image with 14 px text gives 20, not 20 plus
        // margins.
        size.y = Math.max(size.y, 20);//TODO: improve hardcoded value
        return size;
    }


    @Override
    protected boolean isSemiTransparent() 
    {
        return true;
    }

    @Override
    protected TableColumn createColumn() 
    {
        return new TableColumn(table.getTable(), SWT.CENTER);
    }

    @Override
    protected CellLabelProvider createLabelProvider() 
    {
        return WidgetProxy.getWidgetProxy().createCheckColumnLabelProvider(this, table);
    }

    @Override
    public Object getDefaultValue()
    {
        return Boolean.FALSE;
    }

    /**
     * Always returns false: toggling happens here directly and the event is consumed, so no editor
     * is ever opened by these events.
     */
    @Override
    public boolean isEditTrigger(Event e, CsTableSelection sel) 
    {
        // Only a single editable cell can be toggled; multi-cell selections are ignored.
        if (!sel.isSingleCell() || !isCellEditable(sel.getRow()))
        {
            return false;
        }
        switch (e.type) 
        { 
        case SWT.KeyDown: 
            if (e.character == ' ') // default to SPACE key for toggling
            { 
                // TODO: later check for custom key definitions
                // toggle value of the cell
                toggleValue(sel);
                // Clearing type and doit stops the space key from reaching other listeners or the
                // native table.
                e.type = SWT.None;
                e.doit = false;
            }
            break; 
        case SWT.MouseDown: 
    		// select the clicked row first, then toggle
        	CsTableSelection selectionBeforeClick = table.selectionManager.getSelection();
        	table.selectionManager.applySelection(sel, false);
        	table.restoreSelection(sel, selectionBeforeClick);
        	
    		toggleValue(sel);
    		e.type = SWT.None;
    		e.doit = false;
            break; 
        case SWT.Traverse: 
            // Return ends any active edit first so the toggle is not overwritten by a pending
            // editor value.
            if ((e.detail == SWT.TRAVERSE_RETURN)) 
            { 
            	table.cellEditor.stopEditing();
                // toggle value of the cell
                toggleValue(sel);
                e.type = SWT.None;
                e.detail = SWT.None;
                e.doit = false;
            }
            break;
        }
        return false;
    }


    //toggles the checkbox
    private void toggleValue(CsTableSelection sel) 
    {
        // The cell value must be a non-null Boolean; a null or non-Boolean value fails here.
        int row = sel.getRow();
        SWTTableModel.SWTTableCellModel cell = table.getModel().getCell(row, columnIndex);
        Boolean checked = (Boolean) cell.getValue();
        cell.setValue(checked.booleanValue() ? Boolean.FALSE : Boolean.TRUE);
        // The previous value is passed, not the new one, since setCellValue reports the change
        // with the old value.
        table.updateCellValue(row, columnIndex, checked); // notify TableModel
        // Refresh after the model update so the row shows the new image.
        table.refresh(); // refetch data
    }

    @Override
    protected Object toValue(String s) 
    {
        return Boolean.valueOf(s);
    }
}
