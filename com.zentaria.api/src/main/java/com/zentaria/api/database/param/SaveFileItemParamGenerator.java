package com.zentaria.api.database.param;

import com.zentaria.api.database.DatabaseApiUtil;
import com.zentaria.api.database.DatabaseKey;
import com.zentaria.api.database.FileResourcePath;
import com.zentaria.api.database.ItemKey;
import com.zentaria.api.database.ItemVersionKey;
import com.zentaria.api.database.TargetItemConflictMode;
import com.zentaria.api.database.TargetItemSaveMode;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 
 * Generator of input values to save a new file. A new file can be based on either
 * the file of an existing item version or the model document of an item version.
 * 
 */
public interface SaveFileItemParamGenerator extends SaveFileItemParam {
	
	/* ----------------------
	 *     General Options
	 * ---------------------- */
	
	/**
	 * 
	 * Sets the title of the new file item.
	 * 
	 * @param title title of the new file item
	 * 
	 * @return the generator
	 * 
	 */
	SaveFileItemParamGenerator withTitle(String title);

	/**
	 * 
	 * Sets the description of the new file item.
	 * 
	 * @param description description of the new file item
	 * 
	 * @return the generator
	 * 
	 */
	SaveFileItemParamGenerator withDescription(String description);
	
	/**
	 * 
	 * Sets the assigned tag keys of the new file item. Must belong to the current workspace.

	 * @param itemKeys tag keys to assign
	 * 
	 * @return the generator
	 * 
	 */
	default SaveFileItemParamGenerator withAssignedTagKeys(ItemKey... itemKeys) {
		// Arrays.asList gives a fixed-size view of the varargs array, not a separate copy.
		return withAssignedTagKeys(Arrays.asList(itemKeys));
	}
	
	/**
	 * Sets the assigned tag keys of the new file item. Must belong to the current workspace.
	 * 
	 * @param assignedTagKeys tag keys to assign
	 * 
	 * @return the generator
	 * 
	 */
	SaveFileItemParamGenerator withAssignedTagKeys(Collection<ItemKey> assignedTagKeys);
	
	/**
	 * Source item key, used as the base for a save-as.
	 */
	SaveFileItemParamGenerator withItemKey(ItemKey itemKey);
	
	/**
	 * Source item version key, used as the base for a save-as.
	 */
	SaveFileItemParamGenerator withItemVersionKey(ItemVersionKey itemVersionKey);
	
	/* ----------------------------------
	 *     Source Options (Local Files)
	 * ---------------------------------- */
	
	/**
	 * 
	 * Sets the source files of the new file item. A reference is created to the structure in the provided
	 *  local file.
	 * 
	 * @param locations locations of the source files on the server to use as the master files in the folder
	 * 
	 * @return the generator
	 * 
	 */
	default SaveFileItemParamGenerator withSourceLocations(String... locations) {
		// The raw List cast is needed because the stream's element type is whatever the
		// forSourceFile builder returns, not SourceFileParam. Each location yields one source
		// file, in input order, and an empty array produces an empty list.
		return withSourceFiles((List) Arrays.stream(locations)
				.map(location -> DatabaseApiUtil.param().forSourceFile().withLocation(location))
				.collect(Collectors.toList()));
	}
	
	/* -----------------------------------------
	 *     Source Options (Item Version Files)
	 * ----------------------------------------- */
	
	/**
	 * 
	 * Sets the source files of the new file item, oriented at the file resources of a given model by their fully
	 *  qualified file resource paths. A reference is created to the structures in the provided items.
	 *  
	 * @param modelTag tag of the model whose working copy is the source
	 * @param fileLocationUri URI of the location of the file to use as the master file in the folder, if not set, 
	 *  then the default file will be selected (root workspace item version set only)
	 * @param fileResourcePaths source file resources of the working copy
	 *    
	 * @return the generator
	 * 
	 */
	default SaveFileItemParamGenerator withSourceItemVersionWorkingCopy(String modelTag, String fileLocationUri,
			FileResourcePath... fileResourcePaths) {
		// With no paths, a single source file covers the working copy as a whole. Otherwise each
		// path gets its own source file with the same model tag and location URI. For example,
		// three paths give a list of three entries.
		if (fileResourcePaths == null || fileResourcePaths.length == 0) {
			return withSourceFiles(DatabaseApiUtil.param().forSourceFile()
					.withItemVersionWorkingCopy(modelTag, fileLocationUri));
		}
		
		// Raw List cast for the same reason as in withSourceLocations.
		return withSourceFiles((List) Arrays.stream(fileResourcePaths)
				.map(path -> DatabaseApiUtil.param().forSourceFile()
						.withItemVersionWorkingCopy(modelTag, fileLocationUri, path))
				.collect(Collectors.toList()));
	}
	
	/* ----------------------------------------------
	 *     Source Options (General Input Parameters)
	 * ---------------------------------------------- */
	
	default SaveFileItemParamGenerator withSourceFiles(SourceFileParam... sourceFiles) {
		// Varargs overload; wraps the array in a fixed-size list.
		return withSourceFiles(Arrays.asList(sourceFiles));
	}

	SaveFileItemParamGenerator withSourceFiles(Collection<SourceFileParam> sourceFiles);
	
	/* ----------------------------
	 *     Source Options (Other)
	 * ---------------------------- */
	
	SaveFileItemParamGenerator withSourceItemVersionKey(ItemVersionKey sourceItemVersionKey);
	
	/**
	 * Database in which the source item version key is interpreted.
	 */
	SaveFileItemParamGenerator withSourceDatabaseKey(DatabaseKey sourceDatabaseKey);
	
	/*----------------------------------------------------------
	 * 		Target Options (Target Item and Save/Conflict Mode)
     *---------------------------------------------------------- */
	
	/**
	 * 
	 * Sets target item of this operation (i.e. save to this item). If not set, the target is a new item.
	 * 
	 * @param targetItemKey target item key of this operation, if not set, the target is a new item 
	 * 
	 * @return the generator
	 * 
	 */
	SaveFileItemParamGenerator withTargetItemKey(ItemKey targetItemKey);
	
	/**
	 * Shorthand for the SAVE_AS_NEW save mode. It replaces any save mode set earlier.
	 */
	default SaveFileItemParamGenerator withTargetAsNew() {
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
	SaveFileItemParamGenerator withTargetItemSaveMode(TargetItemSaveMode targetItemSaveMode);
	
	/**
	 * Shorthand for the IGNORE_CONFLICTS conflict mode. It replaces any conflict mode set earlier.
	 */
	default SaveFileItemParamGenerator withIgnoreConflicts() {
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
	SaveFileItemParamGenerator withTargetItemConflictMode(TargetItemConflictMode targetItemConflictMode);
	
}
