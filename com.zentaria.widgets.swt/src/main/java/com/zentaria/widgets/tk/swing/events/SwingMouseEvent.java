/*
 * Copies position, button and modifier flags out of an AWT mouse event when constructed, and keeps
 * no reference to it. Modifiers use the same native bit layout as key codes, with an empty key
 * byte.
 */
package com.zentaria.widgets.tk.swing.events;

import com.zentaria.widgets.tk.interfaces.ITkMouseEvent;
import com.zentaria.widgets.tk.swing.internal.SwingKeyUtil;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class SwingMouseEvent implements ITkMouseEvent
{
    private int x = 0;
    
    private int y = 0;
    
    private int button = 0;
    
    private int modifiers = 0;

	public SwingMouseEvent(MouseEvent originalEvent) 
	{
	    x = originalEvent.getX();
	    y = originalEvent.getY();
		// AWT button number; 0 when the event involves no button change.
		button = originalEvent.getButton();
		// no key code, only the modifier flags are converted
		modifiers = SwingKeyUtil.toNativeKey(0, originalEvent.getModifiersEx(), KeyEvent.KEY_LOCATION_STANDARD);
	}

	@Override
	public int getButton()
	{
		return button;
	}
	
	@Override
	public int getModifiers()
	{
		// For example, Shift and Ctrl held give 0x200 | 0x400 = 0x600. The low byte is 0 because
		// key 0 has no mapping.
		return modifiers;
	}

	@Override
	public int getX() 
	{
		return x;
	}

	@Override
	public int getY() 
	{
		return y;
	}
}
