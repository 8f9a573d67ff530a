package com.zentaria.widgets.tk.interfaces;

import com.zentaria.widgets.events.CsDND;

/**
 * A drag-and-drop event of the toolkit.
 */
public interface ITkDragDropEvent {
	CsDND.Detail getDetail();
	void setDetail(CsDND.Detail detail);
	int getX();
	int getY();
}
