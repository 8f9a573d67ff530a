package com.zentaria.model.definition;

/** Mesh problem feature node. */
public class DefMeshProblemFeature extends DefMeshFeature {

}
