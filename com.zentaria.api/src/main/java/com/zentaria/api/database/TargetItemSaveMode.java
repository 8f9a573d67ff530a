package com.zentaria.api.database;

/**
 * A prescriptive mode for how to handle given versions of model items belonging
 * to branch-specific model items when saving new versions to a given branch.
 */
public enum TargetItemSaveMode {
    /**
     * Automatically decide how to handle the given model items.
     */
    AUTOMATIC,

    /**
     * Always save model items as new model items.
     */
    SAVE_AS_NEW
}
