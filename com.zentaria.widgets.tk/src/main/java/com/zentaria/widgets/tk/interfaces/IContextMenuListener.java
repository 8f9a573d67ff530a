package com.zentaria.widgets.tk.interfaces;

import com.zentaria.graphics.ContextMenuQuery;

/**
 * Told when a 3D canvas has a context menu to show.
 */
public interface IContextMenuListener {
	void triggerContextMenu(ITkCanvas3d canvas, ContextMenuQuery query);
}
