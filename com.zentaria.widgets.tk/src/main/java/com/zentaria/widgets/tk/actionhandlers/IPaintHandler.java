package com.zentaria.widgets.tk.actionhandlers;

import com.zentaria.graphics.CsGraphics;

/**
 * Lays out and paints the content of a paint panel.
 */
public interface IPaintHandler {
	void paint(CsGraphics g);
	void layout(CsGraphics g);
}
