package com.zentaria.api.database;

/**
 *
 * The "BranchKey" is an object which identifies a branch in a repository in the database server.
 * A branch key is represented by a string. You use the branch key to access a specific branch.
 *
 */
public interface BranchKey extends DatabaseApiValue {

    /**
     *
     * @return The functional "BranchKey" value string.
     */
    String value();

    /**
     * hashCode and equals are redeclared so key implementations compare by value and can serve as
     * map keys.
     */
    @Override
    int hashCode();

    @Override
    boolean equals(Object other);

    /**
     *
     * @param value The "BranchKey" value string.
     * @return The functional "BranchKey" object, reflecting the "value" string.
     */
    static BranchKey of(String value) {
        // Instances come only from the factory; the keys are interfaces, so callers never
        // construct them directly.
        return DatabaseApiValueFactory.branchKey(value);
    }

}
