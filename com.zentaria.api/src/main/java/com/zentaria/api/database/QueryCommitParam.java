package com.zentaria.api.database;

/**
 * An interface for the set of required parameters for
 * {@link com.zentaria.api.database.Commits#query(QueryCommitParam) query(QueryCommitParam)}.
 * A mandatory property {@link #item()} is required to get the Commits referencing an Item.
 *
 */
public interface QueryCommitParam extends DatabaseApiParam {
    /**
     * The {@link ItemKey} of the item to search the commits for.
     * @return The {@code ItemKey}.
     */
    ItemKey item();
}
