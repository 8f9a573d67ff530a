package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.SubFeature;
import com.zentaria.solid.util.SolidDB;

/**
 * The load input of a structural load feature, its part among the feature's sub-features: the
 * load on the entities of one dimension, and the property that chooses how its value is given
 * (the load type of a face load; none for the other loads).
 */
public class SmeFeatureInput implements SubFeature {

    private final ApplMode mode;
    private final int edim;
    private final SolidDB.Res valueType;

    public SmeFeatureInput(ApplMode mode, int edim, SolidDB.Res valueType) {
        this.mode = mode;
        this.edim = edim;
        this.valueType = valueType;
    }
}
