package com.zentaria.api.database;

import com.zentaria.api.database.result.QueryItemVersionResultStream;

/**
 * An item in a database containing tag item versions for a branch in a
 * repository, effectively grouping common item versions together.
 */
public interface TagItem {
    /**
     * Get the key of the tag item.
     *
     * @return The tag item key.
     */
    ItemKey itemKey();

    /**
     * Query for all versions of the tag item in the database.
     *
     * @return A tag item version query result stream.
     */
    QueryItemVersionResultStream queryVersions();
}
