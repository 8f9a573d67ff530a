package com.zentaria.widgets.tk.actionhandlers;

import com.zentaria.widgets.events.CsMouseEvent;
import com.zentaria.widgets.events.CsMouseWheelEvent;

/**
 * Told about mouse buttons, moves, wheel and enter/exit in a toolkit widget.
 */
public interface IMouseHandler {
	void mouseWheelMoved(CsMouseWheelEvent event);
	void mousePressed(CsMouseEvent event);
	void mouseReleased(CsMouseEvent event);
	void mouseMoved(CsMouseEvent event);
	void mouseClicked(CsMouseEvent event);
	void mouseDoubleClicked(CsMouseEvent event);
	void mouseEnter(CsMouseEvent event);
	void mouseExit(CsMouseEvent event);
}
