package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.solid.util.SolidDB;

/**
 * The prescribed displacement and rotation on the points of a beam: a structural feature on
 * points whose prescribed quantities a subclass gives (createQuantities).
 */
public abstract class DisplacementFeatureBase extends SmePrescribedFeature {

    protected DisplacementFeatureBase(ApplMode mode) {
        this(SolidDB.Res.PRESCRIBED_DISPLACEMENT, mode);
    }

    protected DisplacementFeatureBase(ResourceDataBase name, ApplMode mode) {
        super(name, 0, mode);
    }
}
