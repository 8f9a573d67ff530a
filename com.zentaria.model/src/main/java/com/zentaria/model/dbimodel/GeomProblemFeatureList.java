/*
 * Declares a list of problem features that gives the names of its errors and its warnings
 * separately.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

/**
 * List of problem features.
 */
@TypeDoc("List of geometry problem features")
public interface GeomProblemFeatureList<T extends GeomFeature> extends GeomFeatureList<T>
{

    String[] errorNames();

    String[] warningNames();

}
