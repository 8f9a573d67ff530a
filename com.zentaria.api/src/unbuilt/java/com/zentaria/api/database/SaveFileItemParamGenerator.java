package com.zentaria.api.database;

import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

/**
 * An interface for a generator of the metadata and optional file resources parameters for saving a file item to the database.
 *
 */
public interface SaveFileItemParamGenerator extends SaveFileItemParam {
    /**
     * Sets the descriptive name.
     * When not set it will be defaulted to the item name of the database item.
     * Both 'title' and {@link #withTargetFileItemKey(ItemKey) targetFileItemKey} cannot be omitted.
     * @param title the name.
     * @return this generator
     */
    SaveFileItemParamGenerator withTitle(String title);

    /**
     * Sets the description for the item.
     * It can only be set it for saving directly to the database and not via a commit.
     * When not set the description of an existing item will be kept and the description for a new item will be the empty string.
     * @param description the description.
     * @return this generator.
     */
    SaveFileItemParamGenerator withDescription(String description);

    /**
     * Sets the assigned tags to a specific set of item keys.
     * @param assignedTags the assigned tags
     * @return this generator
     */
    default SaveFileItemParamGenerator withAssignedTags(ItemKey... assignedTags) {
        // Delegates with a fixed-size list backed by the array. No arguments passes an empty list
        // of tag keys.
        return withAssignedTags(Arrays.asList(assignedTags));
    }

    /**
     * Sets the assigned tags to a specific set of item keys.
     * @param assignedTags the assigned tags
     * @return this generator
     */
    SaveFileItemParamGenerator withAssignedTags(Collection<ItemKey> assignedTags);

    /**
     * Sets the paths for the file resource in the local file system that is to be uploaded the database. 
     * A shortcut for creating several source file resources using the default target resource path of {@link #withTargetFileItemKey(ItemKey) targetFileItemKey}
     * and specifying the source file system path.
     * @param paths the paths.
     * @return this generator.
     */
    default SaveFileItemParamGenerator withSourceFileSystemPaths(String... paths) {
        // Each path becomes its own resource parameter with only the source file system path set,
        // so the target resource path is left to its default. The list keeps the order of the
        // paths.
        return withSourceFileResources(Arrays.stream(paths).map(path -> DatabaseApiUtil.param().forSaveFileResource().withSourceFileSystemPath(path)).collect(Collectors.toList()));
    }

    /**
     * Sets the file resource in the database that is to be uploaded to a new version of a file item. 
     * The <code>SaveFileResourceParam</code> describe both the source and the target resource.
     * @param sourceFileResources the source resources.
     * @return this generator.
     */
    default SaveFileItemParamGenerator withSourceFileResources(SaveFileResourceParam... sourceFileResources) {
        // Delegates with a list view of the array, keeping the order of the resources and any
        // duplicates.
        return withSourceFileResources(Arrays.asList(sourceFileResources));
    }
    
    /**
     * Sets the file resource in the database that is to be uploaded to a new version of a file item. 
     * The <code>SaveFileResourceParam</code> describe both the source and the target resource.
     * @param sourceFileResources the source resources.
     * @return this generator.
     */
    SaveFileItemParamGenerator withSourceFileResources(Collection<SaveFileResourceParam> sourceFileResources);

    /**
     * Sets the specific Item version to retrieve the resources from.
     * <p>
     * If null, and the source was specified as a file in the local file system then the store will find a match for the file
     * resources between the source and target Item version. If null, and the source was specified as resources inside the local 
     * database then the store will look for resources matching the item key.
     * 
     * @param key the source item version key.
     * @return this generator.
     */
    SaveFileItemParamGenerator withSourceFileItemVersionKey(ItemVersionKey key);
    
    /**
     * Sets the database key of where the file is located as an item or as resources in another database.
     * When omitted it is assumed that the source is located in the current database.
     * Only used when specifying the file resource directly to the database.
     * @param key the source database
     * @return this generator
     */
    SaveFileItemParamGenerator withSourceDatabaseKey(DatabaseKey key);
    
    /**
     * Sets the specific Item to use as target for the file.
     * <p>
     * If both the sourceFileItemVersionKey and targetFileItemKey are set then the sourceFileItemVersionKey should
     * match the item key of the item version.
     * 
     * @param key the target item key.
     * @return this generator.
     */
    SaveFileItemParamGenerator withTargetFileItemKey(ItemKey key);
    
    /**
     * Sets the save as new flag. The default value is false meaning that the file item
     * should be saved to the target item key in the job. Setting this property to true
     * means that a new Item should be created regardless if a targetItemKey is specified or not.
     * If a targetItemKey is specified then the new item will get the same title as the item
     * with that item key.
     * <p>
     * For resource files being uploaded directly to the database only draft items will be
     * possible to create. Items created in a commit can to set to regular immediately. A warning
     * will be issued if an item is saved as a regular item that refer to resources that are
     * also uploaded to the database and thus not shared resources on the item.
     * @param targetFileAsNew The saves as new items flag.
     * @return this generator.
     */
    SaveFileItemParamGenerator withTargetFileAsNew(boolean targetFileAsNew);
    
    /**
     * Sets the flag for whether to save an item also if conflicting changes were detected otherwise
     * a ConflictingChangesException is thrown. Default is set to false meaning a {@link com.zentaria.api.database.ConflictingChangesException} will be thrown
     * if there are conflicting changes.
     * @param ignoreConflicts true if conflicting changes should be ignored, false if not.
     * @return this generator
     */
    SaveFileItemParamGenerator withIgnoreConflicts(boolean ignoreConflicts);
}
