package com.zentaria.model.definition;

/** Mesh problem feature node list. */
public class DefMeshProblemFeatureList extends DefMeshFeatureList {

}
