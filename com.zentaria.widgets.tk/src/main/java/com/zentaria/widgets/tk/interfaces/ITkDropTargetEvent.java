package com.zentaria.widgets.tk.interfaces;

import com.zentaria.widgets.events.CsDND;
import com.zentaria.widgets.events.CsDropTargetEvent;

/**
 * An event at the target of a drop: position, item under the mouse and feedback.
 */
public interface ITkDropTargetEvent extends ITkDragDropEvent {
	void setFeedback(CsDND.Feedback value);
	CsDND.Feedback getFeedback();
	Object getItemData();
	boolean isInUpperHalf();
	boolean isInMiddle();
	Object getData();
	CsDropTargetEvent.Bounds getBounds();
	CsDropTargetEvent.Point getPoint();
	boolean isAllowed();
	boolean isCopy();
	int getX();
	int getY();
}
