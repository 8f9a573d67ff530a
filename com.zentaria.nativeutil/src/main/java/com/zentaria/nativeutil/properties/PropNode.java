package com.zentaria.nativeutil.properties;

/**
 * A labelled node of a property tree.
 */
public class PropNode {

	private final String label;

	public PropNode(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
