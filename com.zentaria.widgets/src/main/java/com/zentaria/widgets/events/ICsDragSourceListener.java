package com.zentaria.widgets.events;

/**
 * Supplements the drag-and-drop events with drag source events.
 */
public interface ICsDragSourceListener {

	/**
	 * Implement this interface to be notified when dragging begins.
	 *
	 * @param evt the event information
	 */
	public void dragStarted(CsDragSourceEvent evt);

	/**
	 * Implement this interface to be notified when the drag is finished.
	 *
	 * @param evt the event information
	 */
	public void dragFinished(CsDragSourceEvent evt);

	/**
	 * Implement this interface to be notified whenever our drag operation is canceled.
	 */
	public void dragCancelled();
}
