package com.zentaria.api.database.param;

import java.util.Collection;

/**
 * 
 * Represents input to save a new file. A new file can be based on either the file
 * of an existing item version or the model document of an item version.
 *  
 */
public interface SaveFileItemParam extends SaveItemParam {
	
	/**
	 * 
	 * Returns the description of the new file item
	 * 
	 * @return saved file item description
	 *
	 */
	String description();
	
	/**
	 * 
	 * Returns the source files of the new file item
	 * 
	 * @return saved file item source files
	 * 
	 */
	Collection<SourceFileParam> sourceFiles();
	
}
