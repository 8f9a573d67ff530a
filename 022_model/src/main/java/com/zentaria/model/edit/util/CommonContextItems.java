package com.zentaria.model.edit.util;

/**
 * Which of the common items (cut, copy, paste, duplicate, delete, ...) a node's context menu
 * offers: all that apply to the selection, only paste, or none.
 */
public enum CommonContextItems {
	ALL_APPLICABLE,
	PASTE_ONLY,
	NONE;
}
