package com.zentaria.nativeutil;

/** Where a form object's toolbar sits: on which side of it. */
public enum ToolbarPosition {
	TOP, BOTTOM, LEFT, RIGHT
}
