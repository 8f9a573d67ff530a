package com.zentaria.api.database;

/**
 * Relates to whether a database model or application item can be considered
 * a regular model, or a draft model (which may have unresolved dependencies).
 */
public enum ItemSaveType {
    /**
     * A regular application or model item.
     */
    REGULAR,

    /**
     * A model draft item.
     */
    DRAFT
}
