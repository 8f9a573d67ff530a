package com.zentaria.model.internal.events;

/**
 * MPH Model API: Marker interface for model event handler.<br>
 * Notifies listeners that will be trigged depending on events attached to the model.
 */
public interface IModelEventHandler
{
	/**
	 * Get if the handler is disposed during undo/redo operations.
	 * @return if to be disposed during undo/redo
	 */
	public boolean disposeOnUndoRedo();

	/**
	 * Controls if the handler shall be tagged to trigger during
	 * and/or after undo/redo operations. If this is false, the handler
	 * will not trigger during undo and redo operations.
	 * @return if to trigger during undo/redo
	 */
	public boolean triggerDuringUndoRedo();
}
