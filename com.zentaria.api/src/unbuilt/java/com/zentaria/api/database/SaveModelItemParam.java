package com.zentaria.api.database;

/**
 * An interface for the set of optional model parameters to
 * {@link com.zentaria.api.database.Items#create(SaveCommitParam) Items.create(SaveCommitParam)} and
 * {@link com.zentaria.api.database.Items#modify(SaveCommitParam) Items.modify(SaveCommitParam)},
 * including different ways to save the item.
 *
 */
public interface SaveModelItemParam extends SaveModelItemMetadataParam {
    /**
     * Returns the model in the API session to store in the Database. The tag of this
     * model is specified as property.
     * @return The model to store.
     */
    String sourceModelTag(); 
    
    /**
     * Returns the file to store in the Database. The file is specified in the local file
     * system. It is the full path the file including title, caption, description, and
     * assigned tags to a file. The file must be an mph-file or a zip-file containing a
     * model file and resources.
     * @return The file to store.
     */
    String sourceFileSystemPath(); 

    /**
     * Get the source model item version key.
     * 
     * @return source model item version key, or {@link ItemVersionKey#NONE} if unspecified,
     */
    ItemVersionKey sourceModelItemVersionKey();
    
    /**
     * Return the database where the model is located as an item.
     * <p>
     * If null, the default database key of the default {@link Database} associated with the {@link DatabaseApi} object will apply.
     * @return The database key to where the model is located.
     */
    DatabaseKey sourceDatabaseKey();
    
    /**
     * Returns the specific Item to use as target for the model. If not set then the source
     * will be saved as a new item.
     * @return {@link ItemKey#NONE} by default, or the specified value.  
     */
    ItemKey targetModelItemKey(); 
    
    /**
     * Returns the saved item at different stages.
     * <p>
     * By default, this parameter is set to {@link ItemSaveType#REGULAR} when saved via a commit.
     * For "regular" saves the item gets attached form the original save without unattaching. The
     * file is made available on the shared resources section for the item.
     * <p>
     * This property is defaulted to {@link ItemSaveType#DRAFT} when saving directly to the database
     * without a commit. For drafts the resources are stored as uploads and NOT on the item itself.
     * This speeds up the upload as any resources that are already uploaded in an earlier slice
     * will be reused.
     * @return The {@link ItemSaveType}.
     */
    ItemSaveType targetItemSaveType();

    /**
     * Returns the save as new flag. The default value is false meaning that the model
     * should be saved to the target item key in the job. Setting this property to true
     * means that a new Item should be created regardless if a targetItemKey is
     * specified or not. If a targetItemKey is specified then the new item will get the
     * same title and description as the item with that item key.
     * @return The save as new flag.
     */
    Boolean targetModelAsNew();
}
