/*
 * Adds to GeomFeatureList two factory methods; each takes a feature tag and a type string and
 * returns an element of the list's own type T.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomFeatureList;

public interface IGeomFeatureListInternal<T extends GeomFeature> extends GeomFeatureList<T>
{
    public T createWorkPlaneFeatureInstance( String featureTag, String discoverGeomFeatureType );
    public T createGeomSubsequenceCallFeatureInstance( String featureTag, String discoverGeomFeatureType );
}
