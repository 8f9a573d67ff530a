package com.zentaria.widgets.tk.actionhandlers;

import com.zentaria.widgets.events.CsDropTargetEvent;

/**
 * Told about a drag over a drop target and the drop itself.
 */
public interface IDropHandler {
	void onDragEntered(CsDropTargetEvent event);
	void onDragOver(CsDropTargetEvent event);
	void onDropActionChanged(CsDropTargetEvent event);
	void onDragExited(CsDropTargetEvent event);
	void onDropped(CsDropTargetEvent event);
	void onDragOperationChanged(CsDropTargetEvent event);
}
