package com.zentaria.model;

/** A history of all actions that built a model. */
public interface History extends ModelEntity {
	/** Clear the history. */
	void clear();
	/** Set whether the history is complete. */
	void complete(boolean complete);
	/** Disable the history. */
	void disable();
	/** Enable the history. */
	void enable();
	/** Get whether the history is complete. */
	boolean isComplete();
}
