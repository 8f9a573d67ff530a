package com.zentaria.widgets.events;

/**
 * This interface dispatches drop target events.
 */
public interface ICsDropTargetListener {

	/**
	 * Implement this interface to listen to when a drag and drop operation enters a drop target.
	 *
	 * @param evt	the event information
	 */
	public void dragEntered(CsDropTargetEvent evt);

	/**
	 * Implement this interface to listen to when a drag and drop operation is over a drop target.
	 *
	 * @param evt the event information
	 */
	public void dragOver(CsDropTargetEvent evt);

	/**
	 * Implement this interface to listen to when a drop action is changed.
	 *
	 * @param evt the event information
	 */
	public void dropActionChanged(CsDropTargetEvent evt);

	/**
	 * Implement this interface to listen to when a drag and drop operation exits a drop target.
	 *
	 * @param evt the event information
	 */
	public void dragExited(CsDropTargetEvent evt);

	/**
	 * Implement this interface to be notified whenever a drop has been performed.
	 *
	 * @param evt the event information
	 */
	public void dropped(CsDropTargetEvent evt);

	/**
	 * Implement this interface to listen to a change in drag operation.
	 *
	 * @param evt the event information
	 */
	public void dragOperationChanged(CsDropTargetEvent evt);

	/**
	 * Implement this interface to be notified whenever our drop operation is canceled.
	 */
	public void dropCancelled();

}
