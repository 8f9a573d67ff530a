package com.zentaria.solid.features.a.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * A boundary matched to the waveguide modes beyond it.
 */
public class MatchedBoundary extends NamedFeature {

    public MatchedBoundary(ApplMode mode) {
        super(AcoDB.Res.MatchedBoundary, mode, Type.EXCLUSIVE, BOUNDARIES);
    }
}
