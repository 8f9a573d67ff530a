package com.zentaria.api.database;

/**
 * Immutable facade for a repository key.
 *
 * A repository raw key is used internally by the database server to refer to the
 * specific repository. Each repository corresponds with a raw key string
 * that acts as stable, persistent identifier for that repository.
 */
public interface RepositoryKey extends DatabaseApiValue {
    /**
     * Get the repository key value as a string.
     *
     * @return The repository key value.
     */
    String value();

    /**
     * Get the hash code of the repository key.
     *
     * @return The hash code.
     */
    @Override
    int hashCode();

    /**
     * Test equality of the repository key against another object.
     *
     * @param obj The object to test equality with.
     * @return True if the repository key equals the tested object; false,
     *     otherwise.
     */
    @Override
    boolean equals(Object obj);

    /**
     * Factory method to construct a repository key from a raw repository
     * key string value.
     *
     * @param repositoryKeyValue The repository key string value.
     * @return The corresponding repository key.
     */
    static RepositoryKey of(String repositoryKeyValue) {
        // This delegates to DatabaseApiValueFactory, so keys built here and keys built through the
        // factory come from the same client implementation. A key rebuilt from a persisted value
        // string is meant to equal the original under equals and hashCode.
        return DatabaseApiValueFactory.repositoryKey(repositoryKeyValue);
    }
}
