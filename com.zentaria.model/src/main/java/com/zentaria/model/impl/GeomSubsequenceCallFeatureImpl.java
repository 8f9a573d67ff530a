/*
 * Holds an internal GeomSubsequenceCallFeature as the external type, passing it to GeomFeatureImpl
 * and keeping a typed reference, with no methods of its own.
 */
package com.zentaria.model.impl;

import com.zentaria.model.GeomSubsequenceCallFeature;

public class GeomSubsequenceCallFeatureImpl extends GeomFeatureImpl implements GeomSubsequenceCallFeature
{
    private com.zentaria.model.dbimodel.GeomSubsequenceCallFeature internal;

    protected GeomSubsequenceCallFeatureImpl(com.zentaria.model.dbimodel.GeomSubsequenceCallFeature internal) {
        super(internal);
        this.internal = internal;
    }
}
