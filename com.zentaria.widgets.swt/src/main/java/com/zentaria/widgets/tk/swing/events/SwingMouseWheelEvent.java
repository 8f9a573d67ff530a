/*
 * Extends the mouse event wrapper with a wheel direction reduced to -1 or 1.
 */
package com.zentaria.widgets.tk.swing.events;

import com.zentaria.widgets.tk.interfaces.ITkMouseWheelEvent;

import java.awt.event.MouseWheelEvent;

public class SwingMouseWheelEvent extends SwingMouseEvent implements ITkMouseWheelEvent
{
    private int wheelDirection = 0;

	public SwingMouseWheelEvent(MouseWheelEvent originalEvent) 
	{
		super(originalEvent);
		// AWT reports positive rotation for a downward or towards-the-user turn, which becomes -1.
		// Negative and zero rotation both become 1.
		wheelDirection = originalEvent.getWheelRotation() > 0 ? -1 : 1;
	}

	@Override
	public int getWheelDirection() 
	{
		return wheelDirection;
	}

	@Override
	public int getScrollDirection() 
	{
		return getWheelDirection();
	}
}
