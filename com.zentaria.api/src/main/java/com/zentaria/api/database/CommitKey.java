package com.zentaria.api.database;

/**
 *
 * The "CommitKey" is an object which identifies a commit in a branch in the database server.
 * A commit key is represented by a string. You use the commit key to access a specific commit.
 *
 */
public interface CommitKey extends DatabaseApiValue {

    /**
     *
     * @return The functional "CommitKey" value string.
     */
    String value();

    /**
     * hashCode and equals are redeclared so that commit keys compare by value and can serve as map
     * keys.
     */
    @Override
    int hashCode();

    @Override
    boolean equals(Object other);

    /**
     *
     * @param value The "CommitKey" key value string.
     * @return The functional "CommitKey" object, reflecting the "value" string.
     */
    static CommitKey of(String value) {
        // Instances come only from the factory; callers never construct CommitKey directly.
        return DatabaseApiValueFactory.commitKey(value);
    }

}
