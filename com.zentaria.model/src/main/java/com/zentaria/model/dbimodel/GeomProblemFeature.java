/*
 * Declares a geometry feature that reports problems, with a nesting depth, indexed child problem
 * features and the sequences used to show them.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

/**
 * Geometry feature with problems
 */
@TypeDoc("Geometry problem feature")
public interface GeomProblemFeature extends GeomFeature
{
    int depth();

    GeomProblemFeature get(int i);

    GeomSequence getShowGeomContext();

    MeshSequence getShowMeshContext();
}
