package com.zentaria.util.classes;

/**
 * How an action or a change is treated by undo.
 */
public enum UndoType {
	/** Can be undone. */
	UNDOABLE,
	/** The ordinary handling of the context. */
	DEFAULT, NORMAL, STANDARD,
	/** Not recorded for undo. */
	NONE, NO_UNDO, NOT_UNDOABLE,
	/** Not recorded, and the undo stack is cleared. */
	CLEAR_UNDO_STACK,
	/** Recorded but not repeatable. */
	NOT_REPEATABLE,
	/** Changes only the model, only the results, saves, or changes nothing in the model. */
	MODEL, RESULTS, SAVE, NO_MODEL_CHANGE
}
