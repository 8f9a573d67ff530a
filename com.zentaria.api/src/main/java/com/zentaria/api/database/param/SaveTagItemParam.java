package com.zentaria.api.database.param;

/**
 * 
 * Represents input to save a new tag. A new tag can be based on either the model file
 *  of an existing item version or the model document of an item version.
 *  
 */
public interface SaveTagItemParam extends SaveItemParam {

	
	
}
