/*
 * Wraps a Swing key event as a toolkit key event. At construction it stores the toolkit key code
 * that SwingKeyUtil derives from the key code, the extended modifiers and the key location;
 * consume only sets a flag.
 */
package com.zentaria.widgets.tk.swing.events;

import com.zentaria.widgets.tk.interfaces.ITkKeyEvent;
import com.zentaria.widgets.tk.swing.internal.SwingKeyUtil;

import java.awt.event.KeyEvent;

public class SwingKeyEvent implements ITkKeyEvent {
	private int toolkitKey = 0;
	private boolean consumed = false;
	
	public SwingKeyEvent(KeyEvent e) {
		toolkitKey = SwingKeyUtil.toToolkitKey(e.getKeyCode(), e.getModifiersEx(), e.getKeyLocation());
	}

	public int getToolkitKey() {
		return toolkitKey;
	}

	public void consume() {
		this.consumed = true;
	}
}
