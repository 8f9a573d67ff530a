package com.zentaria.widgets.events;

/**
 * Told when an interactive mouse action in a 3D view ends.
 */
public interface ICsMouseActionListener {
	void handleMouseAction(CsMouseActionEvent event);
}
