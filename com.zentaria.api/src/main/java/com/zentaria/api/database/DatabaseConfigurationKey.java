package com.zentaria.api.database;

/**
 * Immutable facade for a database configuration key.
 *
 * A database configuration raw key is used internally by the database server
 * to refer to the specific database configuration. Each database
 * configuration corresponds with a key string that acts as a stable,
 * persistent identifier for the configuration.
 */
public interface DatabaseConfigurationKey extends DatabaseApiValue {
    /**
     * Get the database configuration key value as a string.
     *
     * @return The database configuration key value.
     */
    String value();

    /**
     * Get the hash code of the database configuration key.
     *
     * @return The hash code.
     */
    @Override
    int hashCode();

    /**
     * Test equality of the database configuration key against another object.
     *
     * @param obj The object to test equality with.
     * @return True if the database configuration key equals the tested object;
     *     false, otherwise.
     */
    @Override
    boolean equals(Object obj);

    /**
     * Factory method to construct a database configuration key from a raw key
     * string value.
     *
     * @param databaseConfigurationKeyValue The database configuration key
     *                                      string value.
     * @return The corresponding database configuration key.
     */
    static DatabaseConfigurationKey of(String databaseConfigurationKeyValue) {
        // This static factory and DatabaseApiValueFactory.databaseConfigurationKey build the same
        // key, so code may use either form. Equality is declared through the equals and hashCode
        // contract, so two keys built from the same value string are meant to compare equal and to
        // work as map keys.
        return DatabaseApiValueFactory.databaseConfigurationKey(databaseConfigurationKeyValue);
    }
}
