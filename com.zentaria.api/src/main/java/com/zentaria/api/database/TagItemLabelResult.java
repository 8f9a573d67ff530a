package com.zentaria.api.database;

/**
 * An interface for a label with item key and tag name.
 *
 */
public interface TagItemLabelResult extends DatabaseApiResult {
    /**
     * Returns the item key.
     * @return The item key.
     */
    ItemKey itemKey();

    /**
     * Returns the title.
     * @return The title.
     */
    String title();
}
