package com.zentaria.api.database;

/**
 * A prescriptive mode for how to handle conflicts when saving new versions of
 * given versions of items to a branch in a repository.
 */
public enum TargetItemConflictMode {
    /**
     * Throw an exception if a conflict occurs.
     */
    THROW_ON_CONFLICT,

    /**
     * Ignore all conflicts.
     */
    IGNORE_CONFLICTS
}
