package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseApiValue;
import com.zentaria.api.database.DatabaseKey;
import com.zentaria.api.database.ItemKey;
import com.zentaria.api.database.ItemVersionKey;
import com.zentaria.api.database.TargetItemConflictMode;
import com.zentaria.api.database.TargetItemSaveMode;

import java.util.Collection;

/**
 * 
 * Common base interface for classes representing input to save an item.
 *  
 */
public interface SaveItemParam extends DatabaseApiValue {
	
	/**
	 * 
	 * Returns the title of the saved item
	 * 
	 * @return the title of the saved item 
	 *
	 */
	String title();
	
	/**
	 * 
	 * Returns the assigned tag keys of the saved item
	 * 
	 * @return saved item assigned tag keys
	 *
	 */
	Collection<ItemKey> assignedTagKeys();
	
	/**
	 * 
	 * Returns the source item key of this operation (i.e. save as) or, if not set, the target is a new item
	 * 
	 * @return saved item key 
	 */
	ItemKey itemKey();
	
	/**
	 * 
	 * Returns the source item version key of this operation (i.e. save as)
	 * 
	 * @return saved item version key
	 */
	ItemVersionKey itemVersionKey();
	
	/**
	 * 
	 * Returns the source item version key if this saved item is based on another item version
	 * 
	 * @return saved item based on this item version
	 */
	ItemVersionKey sourceItemVersionKey();
	
	/**
	 * 
	 * Returns the database key if this saved item is based on another item version that should be interpreted
	 *  in another database
	 * 
	 * @return database key of the item version this saved item is based on
	 */
	DatabaseKey sourceDatabaseKey();
	
	/**
	 * 
	 * Returns the target item key of this operation (i.e. save to this item) or, if not set, the target is a new item
	 * 
	 * @return target item key 
	 */
	ItemKey targetItemKey();
	
	/**
	 * 
	 * Returns the the save mode, which decides how to save a target item and how conflicts should be checked  
	 * 
	 * @return target item save mode
	 */
	TargetItemSaveMode targetItemSaveMode();
	
	/**
	 * 
	 * Returns the conflict mode, which decides how conflicts are handled  
	 * 
	 * @return target item conflict mode
	 */
	TargetItemConflictMode targetItemConflictMode();

}
