package com.zentaria.model.data;

/**
 * Undo / redo listener.
 */
public interface IUndoRedoStackListener {

	/**
	 * Called when the undo/redo stack has changed.
	 */
	void undoRedoStackChanged();
	
	/**
	 * Called when a micro transaction has been added.
	 */
	void microTransactionAdded();

	/**
	 * Called before an undo or redo.
	 */
	void preUndoRedo();

	/**
	 * Called after an undo or redo.
	 */
	void postUndoRedo();

}
