package com.zentaria.widgets.tk.actionhandlers;

import com.zentaria.widgets.tk.interfaces.ITkMouseActionEvent;

/**
 * Told when an interactive mouse action in a 3D canvas ends.
 */
public interface IMouseActionHandler {
	void onMouseAction(ITkMouseActionEvent event);
}
