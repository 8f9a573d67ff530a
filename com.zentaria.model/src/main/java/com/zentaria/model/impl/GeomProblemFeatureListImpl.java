/*
 * Holds an internal GeomProblemFeatureList as the external GeomProblemFeatureList, passing it to
 * GeomFeatureListImpl and keeping a typed reference, with no methods of its own.
 */
package com.zentaria.model.impl;

import com.zentaria.model.GeomProblemFeatureList;

public class GeomProblemFeatureListImpl extends GeomFeatureListImpl implements GeomProblemFeatureList
{
    private com.zentaria.model.dbimodel.GeomProblemFeatureList internal;

    protected GeomProblemFeatureListImpl(com.zentaria.model.dbimodel.GeomProblemFeatureList internal) {
        super(internal);
        this.internal = internal;
    }
}
