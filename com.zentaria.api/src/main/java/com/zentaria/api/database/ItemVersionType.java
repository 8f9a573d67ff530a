package com.zentaria.api.database;

/**
 * The type of an item version. An item version type may represent either an
 * item or group of item objects. The TAG, MODEL, APPLICATION, PHYSICS and
 * FILE types represent a single item with the same name. The FILESET
 * type represents a group of file item objects.
 */
public enum ItemVersionType {
    /**
     * A tag item version.
     */
    TAG,

    /**
     * A model (.mph) item version.
     */
    MODEL,

    /**
     * An application (.mph/.mphbin) item version.
     */
    APPLICATION,

    /**
     * A physics (.mphphys) item version.
     */
    PHYSICS,

    /**
     * A file item object item version.
     */
    FILE,

    /**   A file set item version of file item objects.
     */
    FILESET
}
