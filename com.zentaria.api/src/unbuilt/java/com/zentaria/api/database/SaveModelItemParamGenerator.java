package com.zentaria.api.database;

import java.util.Arrays;
import java.util.Collection;

/**
 * An interface for a generator of the metadata and parameters to specifying a model for saving 
 * a model item to the database, i.e., creating a new item or modifying an existing item.
 *
 */
public interface SaveModelItemParamGenerator extends SaveModelItemParam {
    /**
     * Sets the descriptive name. 
     * When not set it will be defaulted to the item name of the database item.
     * Both 'title' and {@link #withTargetModelItemKey(ItemKey) targetModelItemKey} cannot be omitted. 
     * When the model item is saved to the database then the 'title' property can be
     * parsed from the saved model.
     * <p>
     * Use {@link #withIgnoreConflicts(boolean) ignoreConflicts(true)}.
     * @param title the name.
     * @return this generator
     */
    SaveModelItemParamGenerator withTitle(String title); 

    /**
     * Sets the filename, including suffix but without path, for the mph-file created
     * when the model was saved to the database. For example "MyModel.mph".
     * All suffixes are changed to ".mph".
     * <p>
     * Use {@link #withIgnoreConflicts(boolean) ignoreConflicts(true)}.
     * When parsing a file during sending a save model item job the filename is ignored
     * and set automatically according to the rules.
     * @param filename the filename.
     * @return this generator
     */
    SaveModelItemParamGenerator withFilename(String filename);
    
    /**
     * Sets the description for the item.
     * It can only be set it for saving directly to the database and not via a commit.
     * When not set the description of an existing item will be kept and the description for a new item will be the empty string.
     * @param description the description.
     * @return this generator.
     */
    SaveModelItemParamGenerator withDescription(String description);
    
    /**
     * Sets the assigned tags to a specific set of item keys.
     * @param assignedTags the assigned tags
     * @return this generator
     */
    default SaveModelItemParamGenerator withAssignedTags(ItemKey... assignedTags) {
        // Delegates with a fixed-size list backed by the array. An empty call passes an empty list
        // of tag keys.
        return withAssignedTags(Arrays.asList(assignedTags));
    }
    
    /**
     * Sets the assigned tags to a specific set of item keys.
     * @param assignedTags the assigned tags
     * @return this generator
     */
    SaveModelItemParamGenerator withAssignedTags(Collection<ItemKey> assignedTags);
    
    /**
     * Sets the tag for a model in the current model node of the API session to store in the Database.
     * @param modelTag the model tag.
     * @return this generator.
     */
    SaveModelItemParamGenerator withSourceModelTag(String modelTag);
    
    /**
     * Set the path for a file in the local file system that is to be uploaded the database. 
     * @param sourceFileSystemPath the file path
     * @return this generator
     */
    SaveModelItemParamGenerator withSourceFileSystemPath(String sourceFileSystemPath);
    
    /**
     * Set the {@link ItemVersionKey} for an item to load and save again
     * @param sourceModelItemVersionKey the {@link ItemVersionKey} of the item. 
     * @return this generator
     */
    SaveModelItemParamGenerator withSourceModelItemVersionKey(ItemVersionKey sourceModelItemVersionKey);
    
    /**
     * Set the {@link DatabaseKey} for where the item to load and save is located.
     * @param sourceDatabaseKey the database key
     * @return this generator
     */
    SaveModelItemParamGenerator withSourceDatabaseKey(DatabaseKey sourceDatabaseKey);
    
    /**
     * Specifies the key referencing the item to use as target for the model. If not set then the source
     * will be saved as a new item.
     * @param targetModelItemKey the target item key
     * @return this generator
     */
    SaveModelItemParamGenerator withTargetModelItemKey(ItemKey targetModelItemKey);
    
    /**
     * Set the save type to 'regular'.
     * <p>
     * By default, this parameter is set to {@link ItemSaveType#REGULAR} when saved via a commit.
     * For "regular" saves the item gets attached form the original save without unattaching. The
     * file is made available on the shared resources section for the item.
     * <p>
     * This property is defaulted to {@link ItemSaveType#DRAFT} when saving directly to the database
     * without a commit. For drafts the resources are stored as uploads and NOT on the item itself.
     * This speeds up the upload as any resources that are already uploaded in an earlier slice
     * will be reused.
     * <p>  
     * @return this generator
     */
    default SaveModelItemParamGenerator withTargetRegularSaveType() {
        // Forces REGULAR, overriding the documented default, which is DRAFT when saving directly
        // to the database without a commit.
        return withTargetItemSaveType(ItemSaveType.REGULAR);
    }

    
    /**
     * Set the save type to 'draft'. 
     * <p>
     * By default, this parameter is set to {@link ItemSaveType#REGULAR} when saved via a commit.
     * For "regular" saves the item gets attached form the original save without unattaching. The
     * file is made available on the shared resources section for the item.
     * <p>
     * This property is defaulted to {@link ItemSaveType#DRAFT} when saving directly to the database
     * without a commit. For drafts the resources are stored as uploads and NOT on the item itself.
     * This speeds up the upload as any resources that are already uploaded in an earlier slice
     * will be reused.
     * <p>  
     * @return this generator
     */
    default SaveModelItemParamGenerator withTargetDraftSaveType() {
        // Forces DRAFT, overriding the documented REGULAR default for saves made through a commit.
        return withTargetItemSaveType(ItemSaveType.DRAFT);
    }
    
    /**
     * Sets the save type.
     * <p>
     * By default, this parameter is set to {@link ItemSaveType#REGULAR} when saved via a commit.
     * For "regular" saves the item gets attached form the original save without unattaching. The
     * file is made available on the shared resources section for the item.
     * <p>
     * This property is defaulted to {@link ItemSaveType#DRAFT} when saving directly to the database
     * without a commit. For drafts the resources are stored as uploads and NOT on the item itself.
     * This speeds up the upload as any resources that are already uploaded in an earlier slice
     * will be reused.
     * <p>  
     * @param itemSaveType the save type
     * @return this generator
     */
    SaveModelItemParamGenerator withTargetItemSaveType(ItemSaveType itemSaveType);
    
    /**
     * Sets the save as new flag. The default value is false and the model should
     * be saved to the target item key in the job. Setting this property to true
     * means that a new Item should be created regardless if a targetItemKey
     * is specified or not. If a targetItemKey is specified then the new item will get the
     * same title and description as the item with that item key.
     * @param isNew true to save as new, false to save on target.
     * @return this generator.
     */
    SaveModelItemParamGenerator withTargetModelAsNew(boolean isNew);
    
    /**
     * Sets the flag for whether to save an item also if conflicting changes were detected otherwise
     * a ConflictingChangesException is thrown. Default is set to false meaning a {@link com.zentaria.api.database.ConflictingChangesException} will be thrown
     * if there are conflicting changes.
     * @param ignoreConflicts true if conflicting changes should be ignored, false if not.
     * @return this generator
     */
    SaveModelItemParamGenerator withIgnoreConflicts(boolean ignoreConflicts);

}
