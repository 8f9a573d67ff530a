package com.zentaria.api.database;

import java.util.Collection;

/**
 * An interface for the set of optional file resources and metadata parameters to
 * {@link com.zentaria.api.database.Items#create(SaveCommitParam) create(SaveCommitParam)} and
 * {@link com.zentaria.api.database.Items#modify(SaveCommitParam) modify(SaveCommitParam)}.
 *
 */
public interface SaveFileItemParam extends SaveFileItemMetadataParam {
    /**
     * Returns the file to store in the Database as a shared resource. It is only possible
     * to save draft items as shared resources.
     * @return The file to store.
     */
    Collection<SaveFileResourceParam> sourceFileResources(); 
    
    /**
     * Returns the specific Item version to retrieve the resources from.
     * <p>
     * If null, and the source was specified as a file in the local file system then the store will find a match for the file
     * resources between the source and target Item version. If null, and the source was specified as resources inside the local 
     * database then the store will look for resources matching the item key.
     * 
     * @return The source file for the item.
     */
    ItemVersionKey sourceFileItemVersionKey();

    /**
     * Return the database where the file is located as an item or as resources in another database.
     * <p>
     * If null, the default database key of the default {@link Database} associated with the {@link DatabaseApi} object will apply.
     * @return The database key to where the file is located.
     */
    DatabaseKey sourceDatabaseKey();
    
    /**
     * Returns the specific Item to use as target for the file.
     * <p>
     * If both the sourceFileItemVersionKey and targetFileItemKey are set then the sourceFileItemVersionKey should
     * match the item key of the item version.
     * 
     * @return The target file for the item.
     */
    ItemKey targetFileItemKey();
    
    /**
     * Returns the save as new flag. The default value is false meaning that the file item should be saved to the
     * target item key in the job. Setting this property to true means that a new Item should be created regardless
     * if a targetItemKey is specified or not. If a targetItemKey is specified then the new item will get the same
     * title as the item with that item key.
     * 
     * @return The save as new flag.
     */
    Boolean targetFileAsNew();
}
