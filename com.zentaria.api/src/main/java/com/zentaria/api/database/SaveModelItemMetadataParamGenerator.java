package com.zentaria.api.database;

import java.util.Arrays;
import java.util.Collection;

/**
 * An interface for a generator to create the metadata of parameter for saving model items to the database,
 * i.e. without a model to upload and a model tag to specify which model in the API session to save.
 */
public interface SaveModelItemMetadataParamGenerator extends SaveModelItemMetadataParam {
    /**
     * Sets the descriptive name. 
     * When not set it will be defaulted to the item name of the database item.
     * Both 'title' and the target model item key cannot be omitted. 
     * When the model item is saved to the database then the 'title' property can be
     * parsed from the saved model.
     * <p>
     * Use {@link #withIgnoreConflicts(boolean) ignoreConflicts(true)}.
     * @param title the name.
     * @return this generator
     */
    SaveModelItemMetadataParamGenerator withTitle(String title); 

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
    SaveModelItemMetadataParamGenerator withFilename(String filename);
    
    /**
     * Sets the description for the item.
     * It can only be set it for saving directly to the database and not via a commit.
     * When not set the description of an existing item will be kept and the description for a new item will be the empty string.
     * @param description the description.
     * @return this generator.
     */
    SaveModelItemMetadataParamGenerator withDescription(String description);
    
    /**
     * Sets the assigned tags to a specific set of item keys.
     * @param assignedTags the assigned tags
     * @return this generator
     */
    default SaveModelItemMetadataParamGenerator withAssignedTags(ItemKey... assignedTags) {
        // Delegates with a fixed-size list backed by the array. No arguments passes an empty list.
        return withAssignedTags(Arrays.asList(assignedTags));
    }
    
    /**
     * Sets the assigned tags to a specific set of item keys.
     * @param assignedTags the assigned tags
     * @return this generator
     */
    SaveModelItemMetadataParamGenerator withAssignedTags(Collection<ItemKey> assignedTags);
    
    /**
     * Sets the flag for whether to save an item also if conflicting changes were detected otherwise
     * a ConflictingChangesException is thrown. Default is set to false meaning a {@link com.zentaria.api.database.ConflictingChangesException} will be thrown
     * if there are conflicting changes.
     * @param ignoreConflicts true if conflicting changes should be ignored, false if not.
     * @return this generator
     */
    SaveModelItemMetadataParamGenerator withIgnoreConflicts(boolean ignoreConflicts);
}
