package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.DatabaseKey;
import com.zentaria.api.database.FileResourcePath;
import com.zentaria.api.database.ItemVersionKey;

/**
 * 
 * Represents source file input to save a new item or folder.
 * 
 */
public interface SourceFileParam extends DatabaseApiValue {
	
	/* -------------------
	 *     File Source
	 * ------------------- */
	
	/*------------------------------------------------------
	 * 		File Source Key (Local File)
     *------------------------------------------------------ */
	
	String location();
	
	/*------------------------------------------------------
	 * 		File Source Key (Entire Item Version)
     *------------------------------------------------------ */
	
	String locationModel();
	
	/*------------------------------------------------------
	 * 		File Source Key (Item Version File)
     *------------------------------------------------------ */
	
	FileResourcePath fileResourcePath();
	
	/*------------------------------------------------------
	 * 		File Source Key (Item Version)
    *------------------------------------------------------ */
	
	ItemVersionKey itemVersionKey();
	
	/**
	 * Database in which itemVersionKey is interpreted.
	 */
	DatabaseKey databaseKey();
		
	/*------------------------------------------------------
	 * 		File Target Key
    *------------------------------------------------------ */
	
	FileResourcePath targetFileResourcePath();
	
}
