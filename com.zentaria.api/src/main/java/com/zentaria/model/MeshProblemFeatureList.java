/*
 * Declares the list type returned by MeshFeature.problem(), adding deprecated accessors for arrays
 * of error and warning names.
 */
package com.zentaria.model;

public interface MeshProblemFeatureList extends MeshFeatureList {


    @Deprecated
    String[] errorNames();

    @Deprecated
    String[] warningNames();

}
