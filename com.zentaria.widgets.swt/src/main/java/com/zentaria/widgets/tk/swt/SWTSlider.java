/*
 * Wraps an SWT Scale as the toolkit slider. Orientation is fixed when the control is created: 0
 * gives horizontal and any other value gives vertical. initialize sets both step sizes to one, and
 * hookListeners sends each user selection to the adjustment handler unless events are suppressed.
 * The ITkSlider methods map onto the scale: setStyle sets the orientation, setValue and getValue
 * use the selection, and reset moves to the minimum.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.tk.actionhandlers.IAdjustmentHandler;
import com.zentaria.widgets.tk.interfaces.ITkSlider;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Scale;

/**
 * Implements an SWT slider.  
 */
public class SWTSlider extends SWTWidget implements ITkSlider
{
    /**
     * The orientation, 0 for horizontal.
     */
    private int orientation = 0;

    /**
     * Read only in createControl, so it must be set before the control is made; for example, 1
     * gives a vertical scale.
     */
    public void setOrientation(int orientation)
    {
        this.orientation = orientation;
    }

    private IAdjustmentHandler adjustmentHandler = null;

    public void setAdjustmentHandler(IAdjustmentHandler h)
    {
        adjustmentHandler = h;
    }

    @Override
    protected Control createControl(Composite parent)
    {
        // Only 0 means horizontal; any nonzero value, including negatives, gives a vertical scale.
        return new Scale(parent, orientation==0 ?
            SWT.HORIZONTAL : SWT.VERTICAL);
    }

    protected Scale getScale()
    {
        return (Scale) getControl();
    }

    @Override
    protected void initialize()
    {
        super.initialize();

        Scale s = getScale();
        // Both increments are 1, so a key step and a page step each move the value by one unit.
        s.setIncrement(1);
        s.setPageIncrement(1);
    }

    @Override
    protected void hookListeners()
    {
        super.hookListeners();

        SelectionAdapter l = new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                onSelection();
            }
        };

        // Every selection change on the scale goes through onSelection to fireAdjustment.
        getScale().addSelectionListener(l);
    }

    protected void onSelection()
    {
        fireAdjustment();
    }

    protected void fireAdjustment()
    {
        // The handler is skipped when events are suppressed or no handler is set; each event is
        // built with false.
        if( !areEventsSuppressed() &&  adjustmentHandler!=null )
            adjustmentHandler.adjustmentValueChanged(new IAdjustmentHandler.AdjustmentEvent(false));
    }

    public int getSelection()
    {
        return getScale().getSelection();
    }

    public void setSelection2(int v)
    {
        getScale().setSelection(v);
    }

    public int getMaximum()
    {
        return getScale().getMaximum();

    }

    public void setMaximum(int v)
    {
        getScale().setMaximum(v);
    }

    public int getMinimum()
    {
        return getScale().getMinimum();
    }

    public void setMinimum(int v)
    {
        getScale().setMinimum(v);
    }

    // The members below complete the interface.

    @Override
    public void reset()
    {
        // Moves to the current minimum; for example, a range of 5 to 50 resets to 5.
        setSelection2(getMinimum());
    }

    @Override
    public void setStyle(int style)
    {
        // The style is taken as the orientation, so it only takes effect when the control is next
        // created.
        setOrientation(style);
    }

    /** A scale has no indeterminate state. */
    @Override
    public void setIndeterminate()
    {
    }

    @Override
    public void setValue(int value)
    {
        setSelection2(value);
    }

    @Override
    public int getValue()
    {
        return getSelection();
    }
}
