package com.zentaria.model;

/** An initialization node. */
public interface Init extends ExpressionEntity {
	/**
	 * Narrows the inherited selection type to XDLocalSelection.
	 */
	@Override
	XDLocalSelection selection();
}
