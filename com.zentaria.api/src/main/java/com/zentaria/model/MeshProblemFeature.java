/*
 * Declares the element type of MeshFeature.problem lists, adding only two deprecated members: get
 * by int and depth.
 */
package com.zentaria.model;

public interface MeshProblemFeature extends MeshFeature {

    @Deprecated
    MeshProblemFeature get(int error);

    @Deprecated
    int depth();
}
