package com.zentaria.widgets.tk.interfaces;

import com.zentaria.widgets.events.CsDND;
import com.zentaria.widgets.tk.actionhandlers.IDragHandler;
import com.zentaria.widgets.tk.actionhandlers.IDropHandler;

/**
 * A toolkit widget that can be a drag source and drop target.
 */
public interface ITkDragDroppable {
	void setDragHandler(IDragHandler handler, CsDND.Operation operation);
	void setDropHandler(IDropHandler handler, CsDND.Operation operation);
}
