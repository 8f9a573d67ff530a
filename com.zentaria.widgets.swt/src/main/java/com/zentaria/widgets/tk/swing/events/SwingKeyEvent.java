/*
 * Wraps an AWT key event as a toolkit key event. The constructor folds key code, extended
 * modifiers and key location into one native code through SwingKeyUtil. Consumption is tracked
 * only in this wrapper's field.
 */
package com.zentaria.widgets.tk.swing.events;

import com.zentaria.widgets.tk.interfaces.ITkKeyEvent;
import com.zentaria.widgets.tk.swing.internal.SwingKeyUtil;

import java.awt.event.KeyEvent;

public class SwingKeyEvent implements ITkKeyEvent 
{        
    private int keyCode;
    
    private boolean consumed = false;
    
    public SwingKeyEvent(KeyEvent ke) 
    {
         // For example, Ctrl+A gives 65 | 0x400 = 0x441. Unmapped keys keep only their modifier
         // bits.
         keyCode = SwingKeyUtil.toNativeKey(ke.getKeyCode(), ke.getModifiersEx(), ke.getKeyLocation());             
    }
    
    @Override
    public int getKeyCode() 
    {        
        return keyCode;
    }

	@Override
	public boolean isConsumed() 
	{
		return consumed;
	}

	@Override
	public void consume() 
	{
		// Marks only this wrapper; the AWT event is not consumed.
		consumed = true;
	}

    /**
     * The key code already holds the modifiers, so it is the key stroke.
     */
    @Override
    public int getKeyStroke() 
    {
        return getKeyCode();
    }
}
