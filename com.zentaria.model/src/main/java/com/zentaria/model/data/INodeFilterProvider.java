package com.zentaria.model.data;

/**
 * Interface for object implementations that uses a filter for access to the children of its presentation node.
 */
public interface INodeFilterProvider {

	/**
	 * Returns the filter for the children of this object's node.
	 */
	INodeFilter getFilter();
	
}
