package com.zentaria.model.provider;

import com.zentaria.model.internal.ModelEntity;

/**
 * An item provider for a tree node that stands for no model entity of its own (a grouping node
 * such as "definitions"); it names the entity that the node belongs to.
 */
public interface INonEntityItemProvider {
	ModelEntity getAssociatedItem();

	/** The tag of the tree node that this provider was created for. */
	String getXTag();
}
