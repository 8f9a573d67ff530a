package com.zentaria.api.database;

import java.util.Arrays;
import java.util.Collection;

/**
 * An interface for a generator of the metadata parameters for saving a file item to the database,
 * that is without specifying the file resources to upload and properties related to the details for shared resources.
 */
public interface SaveFileItemMetadataParamGenerator extends SaveFileItemMetadataParam {
    /**
     * Sets the descriptive name.
     * When not set it will be defaulted to the item name of the database item.
     * Both 'title' and the target file item key cannot be omitted.
     * @param title the name.
     * @return this generator
     */
    SaveFileItemMetadataParamGenerator withTitle(String title);

    /**
     * Sets the description for the item.
     * It can only be set it for saving directly to the database and not via a commit.
     * When not set the description of an existing item will be kept and the description for a new item will be the empty string.
     * @param description the description.
     * @return this generator.
     */
    SaveFileItemMetadataParamGenerator withDescription(String description);

    /**
     * Sets the assigned tags to a specific set of item keys.
     * @param assignedTags the assigned tags
     * @return this generator
     */
    default SaveFileItemMetadataParamGenerator withAssignedTags(ItemKey... assignedTags) {
        return withAssignedTags(Arrays.asList(assignedTags));
    }

    /**
     * Sets the assigned tags to a specific set of item keys.
     * @param assignedTags the assigned tags
     * @return this generator
     */
    SaveFileItemMetadataParamGenerator withAssignedTags(Collection<ItemKey> assignedTags);

    /**
     * Sets the flag for whether to save an item also if conflicting changes were detected otherwise
     * a ConflictingChangesException is thrown. Default is set to false meaning a {@link com.zentaria.api.database.ConflictingChangesException} will be thrown
     * if there are conflicting changes.
     * @param ignoreConflicts true if conflicting changes should be ignored, false if not.
     * @return this generator
     */
    SaveFileItemMetadataParamGenerator withIgnoreConflicts(boolean ignoreConflicts);
}
