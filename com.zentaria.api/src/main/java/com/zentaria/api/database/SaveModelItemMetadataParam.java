package com.zentaria.api.database;

/**
 * An interface for the set of optional metadata parameters to
 * {@link com.zentaria.api.database.Items#create(SaveCommitParam) Items.create(SaveCommitParam)} and
 * {@link com.zentaria.api.database.Items#modify(SaveCommitParam) Items.modify(SaveCommitParam)},
 * for when an item is a model.
 *
 */
public interface SaveModelItemMetadataParam extends SaveItemMetadataParam {
    /**
     * Returns the filename, including suffix but without path, for the mph-file created
     * when the model was saved to the database. For example "MyModel.mph". All suffixes
     * are changed to ".mph".
     * @return The file name.
     */
    String filename(); 
    
    /**
     * Returns the description for the item.
     * @return The description.
     */
    String description();
}
