package com.zentaria.model.data;

/**
 * Contributes type keys and defaults for nodes of a meta model.
 */
public interface IMetaModelContributor {
	
	/**
	 * Returns the type key for a node of the given type, given the default key.
	 */
	String getTypeKey(Node node, String type, String defaultTypeKey);
	
	NodeDefault getDefaults(Node node, String type, String defaultTypeKey);
	
	String[] getTypes();
	
}
