package com.zentaria.api.database;

/**
 * An interface for the metadata parameters to
 * {@link com.zentaria.api.database.Items#create(SaveCommitParam) Items.create(SaveCommitParam)} and
 * {@link com.zentaria.api.database.Items#modify(SaveCommitParam) Items.modify(SaveCommitParam)},
 * for when an item is a tag.
 *
 */
public interface SaveTagItemMetadataParam extends SaveItemMetadataParam {
}
