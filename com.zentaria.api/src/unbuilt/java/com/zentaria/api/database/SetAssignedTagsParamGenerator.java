package com.zentaria.api.database;

import java.util.Arrays;
import java.util.Collection;

/**
 * An interface for the set of optional parameters to
 * {@link com.zentaria.api.database.Items#setAssignedTags(SetAssignedTagsParam) Items.setAssignedTags(SetAssignedTagsParam)}.
 *
 */
public interface SetAssignedTagsParamGenerator extends SetAssignedTagsParam {
    /**
     * Set the tags to assign.
     * @param tagsToAssign The set of {@link com.zentaria.api.database.ItemKey}.
     * @return The generator.
     */
    default SetAssignedTagsParamGenerator withTagsToAssign(ItemKey... tagsToAssign) {
        // Delegates with a fixed-size list backed by the array. No arguments gives an empty list
        // of tags to assign.
        return withTagsToAssign(Arrays.asList(tagsToAssign));
    }
    
    /**
     * Set the tags to assign.
     * @param tagsToAssign The set of {@link com.zentaria.api.database.ItemKey}.
     * @return The generator.
     */
    SetAssignedTagsParamGenerator withTagsToAssign(Collection<ItemKey> tagsToAssign);

    /**
     * Set the tags to unassign.
     * @param tagsToUnassign The set of {@link com.zentaria.api.database.ItemKey}.
     * @return The generator.
     */
    default SetAssignedTagsParamGenerator withTagsToUnassign(ItemKey... tagsToUnassign) {
        // Delegates with a list view of the array. This list is set separately from the assign
        // list, and neither setter clears the other.
        return withTagsToUnassign(Arrays.asList(tagsToUnassign));
    }
    
    /**
     * Set the tags to unassign.
     * @param tagsToUnassign The set of {@link com.zentaria.api.database.ItemKey}.
     * @return The generator.
     */
    SetAssignedTagsParamGenerator withTagsToUnassign(Collection<ItemKey> tagsToUnassign); 
}
