package com.zentaria.api.database;

/**
 * Options for what extra information to include in an item version query.
 */
public enum QueryItemVersionInclusionOption {
    /**
     * Include ancillary item versions in the query results that are referenced
     * by any of the base item version results.
     */
    INCLUDE_ANCILLARY
}
