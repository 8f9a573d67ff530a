package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseKey;
import com.zentaria.api.database.ItemKey;
import com.zentaria.api.database.ItemVersionKey;
import com.zentaria.api.database.TargetItemConflictMode;
import com.zentaria.api.database.TargetItemSaveMode;

import java.util.Arrays;
import java.util.Collection;

/**
 * 
 * Generator of input values to save a new tag. A new tag can be based on either
 * the model file of an existing item version or the model document of an item version.
 *  
 */
public interface SaveTagItemParamGenerator extends SaveTagItemParam {

	/*----------------------------------------------
	 * 		General Options
	 *--------------------------------------------- */
	
	/**
	 * 
	 * Sets the title of the new tag.
	 * 
	 * @param title title of the new tag
	 * 
	 * @return the generator
	 * 
	 */
	SaveTagItemParamGenerator withTitle(String title);
	
	/**
	 * 
	 * Sets the assigned tag keys of the new tag. Must belong to the current workspace.
	 * Must not be this tag.

	 * @param itemKeys tag keys
	 * 
	 * @return the generator
	 * 
	 */
	default SaveTagItemParamGenerator withAssignedTagKeys(ItemKey... itemKeys) {
		// Arrays.asList gives a fixed-size view of the varargs array. Tags must not include the
		// tag being saved.
		return withAssignedTagKeys(Arrays.asList(itemKeys));
	}
	
	/**
	 * Sets the assigned tag keys of the new tag. Must belong to the current workspace.
	 * Must not be this tag.
	 * 
	 * @param assignedTagKeys tag keys
	 * 
	 * @return the generator
	 * 
	 */
	SaveTagItemParamGenerator withAssignedTagKeys(Collection<ItemKey> assignedTagKeys);
	
	/*----------------------------
	 * 	 Source Options (Other)
	 *---------------------------- */
	
	SaveTagItemParamGenerator withItemKey(ItemKey itemKey);
	
	/**
	 * Source item version key, used as the base for a save-as.
	 */
	SaveTagItemParamGenerator withItemVersionKey(ItemVersionKey itemVersionKey);
	
	/**
	 * Item version that the saved tag is based on.
	 */
	SaveTagItemParamGenerator withSourceItemVersionKey(ItemVersionKey sourceItemVersionKey);
	
	/**
	 * Database in which the source item version key is interpreted.
	 */
	SaveTagItemParamGenerator withSourceDatabaseKey(DatabaseKey sourceDatabaseKey);
	
	/*------------------------------------------------------
	 * 		Target Options (Target Item and Save/Conflict Mode)
	 *------------------------------------------------------ */
	
	/**
	 * 
	 * Sets target item of this operation (i.e. save to this item). If not set, the target is a new item
	 * 
	 * @param targetItemKey target item key of this operation, if not set, the target is a new item 
	 * 
	 * @return the generator
	 * 
	 */
	SaveTagItemParamGenerator withTargetItemKey(ItemKey targetItemKey);
	
	/**
	 * Shorthand for the SAVE_AS_NEW save mode.
	 */
	default SaveTagItemParamGenerator withTargetAsNew() {
		return withTargetItemSaveMode(TargetItemSaveMode.SAVE_AS_NEW);
	}
	
	/**
	 * 
	 * Sets save mode, which decides how to save a target item and how conflicts should be checked  
	 * 
	 * @param targetItemSaveMode the save mode
	 * 
	 * @return the generator
	 * 
	 */
	SaveTagItemParamGenerator withTargetItemSaveMode(TargetItemSaveMode targetItemSaveMode);
	
	/**
	 * Shorthand for the IGNORE_CONFLICTS conflict mode.
	 */
	default SaveTagItemParamGenerator withIgnoreConflicts() {
		return withTargetItemConflictMode(TargetItemConflictMode.IGNORE_CONFLICTS);
	}
	
	/**
	 * 
	 * Sets conflict mode, which decides how conflicts are handled  
	 * 
	 * @param targetItemConflictMode the conflict mode
	 * 
	 * @return the generator
	 * 
	 */
	SaveTagItemParamGenerator withTargetItemConflictMode(TargetItemConflictMode targetItemConflictMode);
	
}
