/*
 * Binds a CsTextField to one table column. Values from the synchronizer are shown in the field,
 * and typed text is written to the table quietly on every key release. The text is written with
 * events on focus loss or on key codes 128 and 129, which also move the table selection to the
 * previous or next row.
 */
package com.zentaria.widgets;

import com.zentaria.util.methods.ColorValue;
import com.zentaria.widgets.events.CsFocusEvent;
import com.zentaria.widgets.events.CsKeyEvent;
import com.zentaria.widgets.events.ICsFocusListener;
import com.zentaria.widgets.events.ICsKeyListener;

public class CsTableSynchronizedTextField
        extends CsTableSynchronizedWidget
        implements ICsFocusListener, ICsKeyListener
{
    private CsTextField textField;
    /**
     * Text last shown or pushed with events. Quiet writes do not update it, so a later pushText
     * still sends the edited text with events.
     */
    private String lastText;
    
    public CsTableSynchronizedTextField(CsTextField textField)
    {
        this.textField = textField;
        textField.addFocusListener(this);
        textField.addKeyListener(this);
    }
    
    @Override
    public void focusGained(CsFocusEvent e)
    {
    }
    
    @Override
    public void focusLost(CsFocusEvent e)
    {
        pushText();
    }
    
    @Override
    public boolean synchronizeWithClient()
    {
        return false;
    }
    
    @Override
    public void applyValue(Object value)
    {
        lastText = (String) value;
        textField.suspendEvents();
        textField.localizeIfNeeded(lastText);
        if( !textField.isEffectivelyEnabled() )
        {
            textField.setEnabled(true);
        }
        textField.resumeEvents();
    }
    
    @Override
    public void reset()
    {
        // applyValue enables the field, so disabling must come after it.
        applyValue("");
        textField.setEnabled(false);
    }
    
    @Override
    public void keyPressed(CsKeyEvent e)
    {
    }
    
    @Override
    public void keyReleased(CsKeyEvent e)
    {
        // Runs for every released key before the key code is checked, so the table cell follows
        // the typing without events.
        pushValueQuietly(textField.getTrimmedText());
        
        switch( e.getKeyCode() )
        {
            case 128:
                // The text is pushed before the selection moves, while the synchronizer's selected
                // row is still the one being edited.
                pushText();
                selectPrevious();
                break;
            
            case 129:
                pushText();
                selectNext();
        }
    }
    
    @Override
    public int[] getKeyStrokesToListenTo()
    {
        return new int[]{-1, 128, 129};
    }
    
    @Override
    public int[] getKeyStrokesToBeConsumed()
    {
        return new int[]{};
    }
    
    
    private void pushText()
    {
        RuntimeException exception = null;
        String trimmed = textField.getTrimmedText();
        try
        {
            if( !trimmed.equals(lastText) )
            {
                pushValue(trimmed);
            }
            
        }
        catch( RuntimeException ex )
        {
            exception = ex;
        }
        // lastText is updated even when pushValue throws, and the exception is rethrown
        // afterwards, so the same text is not pushed again on the next focus loss or key.
        lastText = trimmed;
        if( exception != null )
        {
            throw exception;
        }
        
    }
    
    @Override
    public void applyProperty(ColorValue background,
                              String toolTip)
    {
        textField.setForegroundColor(background);
        textField.setToolTip(toolTip);
    }
}
