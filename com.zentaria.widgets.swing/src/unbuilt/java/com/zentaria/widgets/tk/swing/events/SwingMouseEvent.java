/*
 * Empty Swing-side implementation of the toolkit mouse event interface.
 */
package com.zentaria.widgets.tk.swing.events;

import com.zentaria.widgets.tk.interfaces.ITkMouseEvent;

public class SwingMouseEvent implements ITkMouseEvent {
}
