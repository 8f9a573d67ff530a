package com.zentaria.model.data;

/**
 * Access to node children filtered according to context.
 */
public interface INodeFilter {

	/**
	 * Returns true if the node is visible through this filter.
	 */
	boolean accept(final Node node);

	/**
	 * Returns the node whose children are filtered.
	 */
	public Node getMaster();
	
}
