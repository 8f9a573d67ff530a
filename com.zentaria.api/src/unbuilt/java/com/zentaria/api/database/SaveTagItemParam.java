package com.zentaria.api.database;

/**
 * An interface for the set of optional tag items to
 * {@link com.zentaria.api.database.Items#modify(SaveCommitParam) Items.modify(SaveCommitParam)}.
 *
 */
public interface SaveTagItemParam extends SaveTagItemMetadataParam {
    /**
     * Returns the tag to modify. If the tag item key is not set then the tag will be
     * created in the Database.
     * @return The {@link ItemKey}.
     */
    ItemKey targetTagItemKey(); 
}
