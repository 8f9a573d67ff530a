package com.zentaria.widgets.tk.interfaces;

/**
 * An event at the source of a drag.
 */
public interface ITkDragSourceEvent extends ITkDragDropEvent {
	int getOffsetX();
	int getOffsetY();
	boolean getDoit();
	void setDoit(boolean value);
	int getSourceX();
	int getSourceY();
	boolean isMoveAllowed();
	void setAccepted(boolean accepted);
	int getX();
	int getY();
}
