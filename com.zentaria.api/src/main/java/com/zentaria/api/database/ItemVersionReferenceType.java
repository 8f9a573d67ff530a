package com.zentaria.api.database;

/**
 * A type of reference from one model item to another.
 */
public enum ItemVersionReferenceType {
    /**
     * Input file reference.
     */
    INPUTFILE,

    /**
     * Output file reference.
     */
    OUTPUTFILE,

    /**
     * Geometry part file reference.
     */
    GEOMETRYPART
}
