package com.zentaria.api.database;

/**
 *
 * Determines whether to include the computed data with all solutions.
 *
 */
public enum ComputedDataInclusionMode {

    /**
     *
     * Include all computed data with all solutions.
     *
     */
    INCLUDE,
    
    /**
     *
     * Exclude all computed data for all solutions.
     *
     */
    EXCLUDE

}
