package com.zentaria.model.edit.util;

/**
 * Which of the common actions (cut, copy, paste, delete, ...) a node's context menu gets: all that apply
 * to the node, only paste, or none.
 */
public enum CommonContextItems {
	ALL_APPLICABLE,
	PASTE_ONLY,
	NONE
}
