package com.zentaria.widgets.tk.actionhandlers;

import com.zentaria.widgets.tk.interfaces.ITkPickEvent;

/**
 * Told when objects are picked in a 3D canvas.
 */
public interface IPickHandler {
	void onPick(ITkPickEvent event);
}
