/*
 * Empty Swing mouse event subtype that also implements the toolkit mouse wheel event interface.
 */
package com.zentaria.widgets.tk.swing.events;

import com.zentaria.widgets.tk.interfaces.ITkMouseWheelEvent;

public class SwingMouseWheelEvent extends SwingMouseEvent implements
		ITkMouseWheelEvent {
}
