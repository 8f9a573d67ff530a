/*
 * Holds an internal problem feature as the external GeomProblemFeature, passing it to
 * GeomFeatureImpl and adding no methods of its own.
 */
package com.zentaria.model.impl;

import com.zentaria.model.GeomProblemFeature;

public class GeomProblemFeatureImpl extends GeomFeatureImpl implements GeomProblemFeature
{
    private com.zentaria.model.dbimodel.GeomProblemFeature internal;

    protected GeomProblemFeatureImpl(com.zentaria.model.dbimodel.GeomProblemFeature internal) {
        super(internal);
        this.internal = internal;
    }
}
