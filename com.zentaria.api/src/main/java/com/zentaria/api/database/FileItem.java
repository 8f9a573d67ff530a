package com.zentaria.api.database;

import com.zentaria.api.database.result.QueryItemVersionResultStream;

/**
 * An item in a database containing file versions for a branch in a
 * repository, effectively grouping common file versions together.
 */
public interface FileItem {
    /**
     * Get the key of the file item.
     *
     * @return The file item key.
     */
    ItemKey itemKey();

    /**
     * Query for all versions of the file item in the database.
     *
     * @return A file item version query result stream.
     */
    QueryItemVersionResultStream queryVersions();
}
