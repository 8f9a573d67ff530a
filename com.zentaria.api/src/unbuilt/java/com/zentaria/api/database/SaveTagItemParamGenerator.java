package com.zentaria.api.database;

import java.util.Arrays;
import java.util.Collection;

/**
 * An interface for providing the parameters describing a tag that is to be saved to the database.
 */
public interface SaveTagItemParamGenerator extends SaveTagItemParam {
    /**
     * Sets the descriptive name. If not set, it will be defaulted to the item name of the database item.
     * Both 'title' and {@link #withTargetTagItemKey(ItemKey) targetTagItemKey} cannot be omitted.
     * @param title the name.
     * @return this generator
     */
    SaveTagItemParamGenerator withTitle(String title); 

    /**
     * Sets the assigned tags to a specific set of item keys.
     * @param assignedTags the assigned tags
     * @return this generator
     */
    default SaveTagItemParamGenerator withAssignedTags(ItemKey... assignedTags) {
        // Delegates with a list view of the array, in the caller's order.
        return withAssignedTags(Arrays.asList(assignedTags));
    }
 
    /**
     * Sets the assigned tags to a specific set of item keys.
     * @param assignedTags the assigned tags
     * @return this generator
     */
    SaveTagItemParamGenerator withAssignedTags(Collection<ItemKey> assignedTags);

    /**
     * Set the target tag item key.
     * @param targetTagItemKey the key of the tag to modify
     * @return this generator.
     */
    SaveTagItemParamGenerator withTargetTagItemKey(ItemKey targetTagItemKey);
    
    /**
     * Sets the flag for whether to save an item also if conflicting changes were detected otherwise
     * a ConflictingChangesException is thrown. Default is set to false meaning a {@link com.zentaria.api.database.ConflictingChangesException} will be thrown
     * if there are conflicting changes.
     * @param ignoreConflicts true if conflicting changes should be ignored, false if not.
     * @return this generator
     */
    SaveTagItemParamGenerator withIgnoreConflicts(boolean ignoreConflicts);
}
