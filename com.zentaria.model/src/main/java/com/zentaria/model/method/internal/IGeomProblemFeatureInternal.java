/*
 * Joins the public GeomProblemFeature with the internal feature contract.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.GeomProblemFeature;

public interface IGeomProblemFeatureInternal extends GeomProblemFeature, IGeomFeatureInternal {
}
