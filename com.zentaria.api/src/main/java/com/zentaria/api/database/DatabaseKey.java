package com.zentaria.api.database;

/**
 * Immutable facade for a database item key.
 *
 * A database raw key is used internally by the database server to refer to
 * the specific database. Each database corresponds with a key string that
 * acts as a stable, persistent identifier for that database.
 */
public interface DatabaseKey extends DatabaseApiValue {
    /**
     * Get the database key value as a string.
     *
     * @return The database key value.
     */
    String value();

    /**
     * Get the hash code of the database key.
     *
     * @return The hash code.
     */
    @Override
    int hashCode();

    /**
     * Test equality of the database key against another object.
     *
     * @param obj The object to test equality with.
     * @return True if the database key equals the tested object; false,
     *     otherwise.
     */
    @Override
    boolean equals(Object obj);

    /**
     * Factory method to construct a database key from a raw key string value.
     *
     * @param databaseKeyValue The database key string value.
     * @return The corresponding database item key.
     */
    static DatabaseKey of(String databaseKeyValue) {
        // This delegates to DatabaseApiValueFactory, so every DatabaseKey comes from the same
        // client implementation whichever entry point is used. A key rebuilt from a stored value
        // string is meant to equal the original key.
        return DatabaseApiValueFactory.databaseKey(databaseKeyValue);
    }
}
