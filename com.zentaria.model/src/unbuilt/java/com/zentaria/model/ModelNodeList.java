/*
 * Typed list of ModelNode entries whose create takes a single String.
 */
package com.zentaria.model;

public interface ModelNodeList
		extends ModelEntityList<ModelNode, com.zentaria.model.internal.ModelNode> {

	ModelNode create(String arg0);
}
