package com.zentaria.api.database;

import com.zentaria.api.database.param.QueryItemVersionParam;
import com.zentaria.api.database.result.QueryItemVersionResultStream;

/**
 * An item in a database containing model item versions for a branch in a
 * repository, effectively grouping common item versions together.
 */
public interface ModelItem {
    /**
     * Get the key of the model item.
     *
     * @return The model item key.
     */
    ItemKey itemKey();

    /**
     * Query for all versions of the model item in the database.
     *
     * @return A model item version query result stream.
     */
    QueryItemVersionResultStream queryVersions();

    /**
     * Query for the versions of the model item in the database.
     *
     * @param queryItemVersionParam The query parameters.
     * @return A model item version query result stream.
     */
    QueryItemVersionResultStream queryVersions(QueryItemVersionParam queryItemVersionParam);
}
