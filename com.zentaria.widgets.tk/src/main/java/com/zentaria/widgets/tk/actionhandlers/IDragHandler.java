package com.zentaria.widgets.tk.actionhandlers;

import com.zentaria.widgets.events.CsDragSourceEvent;

/**
 * Told when a drag starts and finishes on a drag source.
 */
public interface IDragHandler {
	void onDragStarted(CsDragSourceEvent event);
	void onDragFinished(CsDragSourceEvent event);
}
