package com.zentaria.api.database;

/**
 * An interface for the set of optional metadata parameters to
 * {@link com.zentaria.api.database.Items#create(SaveCommitParam) Items.create(SaveCommitParam)} and
 * {@link com.zentaria.api.database.Items#modify(SaveCommitParam) Items.modify(SaveCommitParam)},
 * for when an item is a file.
 *
 */
public interface SaveFileItemMetadataParam extends SaveItemMetadataParam {
    /**
     * Returns the description for the item.
     * @return The description.
     */
    String description();
}
