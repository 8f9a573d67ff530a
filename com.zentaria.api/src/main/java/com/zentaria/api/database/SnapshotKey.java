package com.zentaria.api.database;

/**
 * Immutable facade for a snapshot key.
 *
 * A database snapshot raw key is used internally by the database server to refer to the
 * specific snapshot. Each snapshot corresponds with a raw key string
 * which acts as a stable, persistent identifier for that snapshot.
 */
public interface SnapshotKey extends DatabaseApiValue {
    /**
     * Get the snapshot key value as a string.
     *
     * @return The snapshot key value.
     */
    String value();

    /**
     * Get the hash code of the snapshot key.
     *
     * @return The hash code.
     */
    @Override
    int hashCode();

    /**
     * Test equality of the snapshot key against another object.
     *
     * @param obj The object to test equality with.
     * @return True if the snapshot key equals the tested object; false,
     *     otherwise.
     */
    @Override
    boolean equals(Object obj);

    /**
     * Factory method to construct a snapshot key from a raw snapshot
     * key string value.
     *
     * @param snapshotKeyValue The snapshot key string value.
     * @return The corresponding snapshot key.
     */
    static SnapshotKey of(String snapshotKeyValue) {
        // This delegates to DatabaseApiValueFactory.snapshotKey, which yields the same client
        // implementation as the other key types. A snapshot key rebuilt from its stored value
        // string is meant to compare equal to the original.
        return DatabaseApiValueFactory.snapshotKey(snapshotKeyValue);
    }
}
