/*
 * Binds a CsListBox to one table column: values from the synchronizer are shown in the list box,
 * and user selection changes are written back to the table cell.
 */
package com.zentaria.widgets;

import com.zentaria.util.methods.ColorValue;
import com.zentaria.widgets.events.CsSelectionEvent;
import com.zentaria.widgets.events.ICsSelectionListener;

public class CsTableSynchronizedListBox
        extends CsTableSynchronizedWidget
        implements ICsSelectionListener
{
    private CsListBox listBox;
    /**
     * Last value shown or pushed; a selection is written to the table only when it differs from
     * this.
     */
    private String lastValue;
    
    
    public CsTableSynchronizedListBox(CsListBox listBox)
    {
        this.listBox = listBox;
        listBox.addSelectionListener(this);
    }
    
    @Override
    public void reset()
    {
        // Reset only disables the list box; the shown value is left as it is.
        listBox.setEnabled(false);
    }
    
    @Override
    public void applyValue(Object value)
    {
        // lastValue is set before setValue, inside suspended events, so the value set here is not
        // pushed back.
        lastValue = (String) value;
        listBox.suspendEvents();
        listBox.setValue(lastValue);
        if( !listBox.isEffectivelyEnabled() )
        {
            listBox.setEnabled(true);
        }
        listBox.resumeEvents();
    }
    
    private void pushSelection()
    {
        String value = listBox.getValue();
        if( !value.equals(lastValue) )
        {
            pushValue(value);
        }
        
        lastValue = value;
    }
    
    @Override
    public void selectionChanged(CsSelectionEvent e)
    {
        pushSelection();
    }
    
    @Override
    public void applyProperty(ColorValue background,
                              String toolTip)
    {
        listBox.setToolTip(toolTip);
    }
}
