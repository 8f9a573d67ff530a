package com.zentaria.util.exceptions;

/** A tree node tag is unknown under its parent. */
public class NodeTagException extends FlException {

	public NodeTagException(String tag, String parentTag) {
		super("Unknown_tag_X_in_Y#" + tag + "#" + parentTag);
	}
}
