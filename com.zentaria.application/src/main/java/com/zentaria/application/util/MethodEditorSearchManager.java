package com.zentaria.application.util;

/** Searching in a method's code. */
public final class MethodEditorSearchManager {

	private MethodEditorSearchManager() {
	}

	/** The direction of a search or of a move of the caret. */
	public enum Direction {
		FORWARD, BACKWARD
	}
}
