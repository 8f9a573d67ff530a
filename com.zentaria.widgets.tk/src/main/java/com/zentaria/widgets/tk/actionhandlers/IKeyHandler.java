package com.zentaria.widgets.tk.actionhandlers;

import com.zentaria.widgets.tk.interfaces.ITkKeyEvent;

/**
 * Told about key presses and releases in a toolkit widget.
 */
public interface IKeyHandler {
	void keyPressed(ITkKeyEvent event);
	void keyReleased(ITkKeyEvent event);
}
