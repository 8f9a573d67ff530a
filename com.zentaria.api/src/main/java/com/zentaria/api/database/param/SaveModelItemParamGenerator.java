package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseKey;
import com.zentaria.api.database.ItemKey;
import com.zentaria.api.database.ItemSaveType;
import com.zentaria.api.database.ItemVersionKey;
import com.zentaria.api.database.TargetItemConflictMode;
import com.zentaria.api.database.TargetItemSaveMode;

import java.util.Arrays;
import java.util.Collection;

/**
 * 
 * Generator of input values to save a new model. A saved model can be based on either
 * the model file of an existing item version or the in-memory model document of an
 * item version.
 *  
 */
public interface SaveModelItemParamGenerator extends SaveModelItemParam {

	/*----------------------------------------------
	 * 		General Options
	 *--------------------------------------------- */
	
	/**
	 * 
	 * Sets the title of the new model item.
	 * 
	 * @param title title of the new model item
	 * 
	 * @return the generator
	 * 
	 */
	SaveModelItemParamGenerator withTitle(String title);
	
	/**
	 * 
	 * Sets the filename of the new model item in the model tree.
	 * 
	 * @param filename filename of the new model item
	 * 
	 * @return the generator
	 * 
	 */
	SaveModelItemParamGenerator withFilename(String filename);
	
	/**
	 * 
	 * Sets the description of the new model item.
	 * 
	 * @param description description of the new model item
	 * 
	 * @return the generator
	 * 
	 */
	SaveModelItemParamGenerator withDescription(String description);
	
	/**
	 * 
	 * Sets the assigned tag keys of the new model item. Must belong to the current workspace.

	 * @param itemKeys assigned tag keys
	 * 
	 * @return the generator
	 * 
	 */
	default SaveModelItemParamGenerator withAssignedTagKeys(ItemKey... itemKeys) {
		// Arrays.asList gives a fixed-size view of the varargs array.
		return withAssignedTagKeys(Arrays.asList(itemKeys));
	}
	
	/**
	 * Sets the assigned tag keys of the new model item. Must belong to the current workspace.
	 * 
	 * @param assignedTagKeys assigned tag keys
	 * 
	 * @return the generator
	 * 
	 */
	SaveModelItemParamGenerator withAssignedTagKeys(Collection<ItemKey> assignedTagKeys);
	
	/**
	 * Source item key, used as the base for a save-as.
	 */
	SaveModelItemParamGenerator withItemKey(ItemKey itemKey);
	
	/**
	 * Source item version key, used as the base for a save-as.
	 */
	SaveModelItemParamGenerator withItemVersionKey(ItemVersionKey itemVersionKey);
	
	/*------------------------------------------
	 * 	 Source Options (In-Memory Model Name)
	 *------------------------------------------ */
	
	/**
	 * 
	 * Sets the source model of the new model item, interpreted as a in-memory model name. Must exists in the current client
	 * session.
	 * 
	 * @param sourceModel source in-memory model name
	 * 
	 * @return the generator
	 * 
	 */
	SaveModelItemParamGenerator withSourceModel(String sourceModel);
	
	/*--------------------------------------
	 * 	 Source Options (Source File)
	 *-------------------------------------- */
	
	/**
	 * 
	 * Sets the source location of the new model item. The location is expected to be a local absolute path on
	 *  the server the session is connected to.
	 * 
	 * @param sourceLocation source location of the model file
	 * 
	 * @return the generator
	 *  
	 */
	SaveModelItemParamGenerator withSourceLocation(String sourceLocation);
	
	/*----------------------------
	 * 	 Source Options (Other)
	 *---------------------------- */
	
	SaveModelItemParamGenerator withSourceItemVersionKey(ItemVersionKey sourceItemVersionKey);
	
	/**
	 * Database in which the source item version key is interpreted.
	 */
	SaveModelItemParamGenerator withSourceDatabaseKey(DatabaseKey sourceDatabaseKey);
	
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
	SaveModelItemParamGenerator withTargetItemKey(ItemKey targetItemKey);
	
	/**
	 * Shorthands for the two save types. Whichever call comes last sets the value.
	 */
	default SaveModelItemParamGenerator withTargetRegularSaveType() {
		return withTargetItemSaveType(ItemSaveType.REGULAR);
	}
	
	default SaveModelItemParamGenerator withTargetDraftSaveType() {
		return withTargetItemSaveType(ItemSaveType.DRAFT);
	}
	
	/**
	 * 
	 * Sets the save type mode.
	 * 
	 * @param targetItemSaveType the save type mode
	 * 
	 * @return the generator
	 * 
	 */
	SaveModelItemParamGenerator withTargetItemSaveType(ItemSaveType targetItemSaveType);
	
	/**
	 * Shorthand for the SAVE_AS_NEW save mode. It is separate from the save type above.
	 */
	default SaveModelItemParamGenerator withTargetAsNew() {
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
	SaveModelItemParamGenerator withTargetItemSaveMode(TargetItemSaveMode targetItemSaveMode);
	
	/**
	 * Shorthand for the IGNORE_CONFLICTS conflict mode.
	 */
	default SaveModelItemParamGenerator withIgnoreConflicts() {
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
	SaveModelItemParamGenerator withTargetItemConflictMode(TargetItemConflictMode targetItemConflictMode);
	
}
