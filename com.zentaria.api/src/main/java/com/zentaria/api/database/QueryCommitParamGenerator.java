package com.zentaria.api.database;

/**
 * An interface for the set of required parameters for
 * {@link com.zentaria.api.database.Commits#query(QueryCommitParam) query(QueryCommitParam)}.
 * A method is supplied for setting the mandatory property {@link #item()}. A requirement to
 * query the Commits referencing an Item.
 *
 */
public interface QueryCommitParamGenerator extends QueryCommitParam {
    /**
     * Sets the {@link ItemKey} of the item to search the commits for.
     * @param item The {@code ItemKey}.
     * @return The generator.
     */
    QueryCommitParamGenerator withItem(ItemKey item);
}
