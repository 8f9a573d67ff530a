package com.zentaria.model.featuredata;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;

/**
 * A node of the model tree that stands for no model entity of its own (a grouping node such as the
 * application's forms); it names the entity that it belongs to and the model.
 */
public interface INonEntityItemProvider {
	ModelEntity getAssociatedItem();

	/** The tag of the tree node that this provider was created for. */
	String getXTag();

	Model getModelObject();
}
