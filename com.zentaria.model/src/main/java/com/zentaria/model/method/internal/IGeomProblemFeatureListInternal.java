/*
 * Joins the public problem feature list with the internal feature list, both typed on the same
 * element T.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomProblemFeatureList;

public interface IGeomProblemFeatureListInternal<T extends GeomFeature> extends GeomProblemFeatureList<T>, IGeomFeatureListInternal<T> {
}
