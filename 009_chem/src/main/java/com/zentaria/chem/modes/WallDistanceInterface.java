package com.zentaria.chem.modes;

import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * Interface "wd" solves a single field with the reciprocal length quantity.
 */
public class WallDistanceInterface extends com.zentaria.applapi.ae {

    protected com.zentaria.applapi.z c(com.zentaria.applapi.e applMode) {
        return new DomainReactionFeatures();
    }

    protected com.zentaria.applapi.ag b(com.zentaria.applapi.e applMode) {
        return new DefaultVariables();
    }

    protected String a() {
        return "wd";
    }

    protected IApplField[] e(com.zentaria.applapi.e applMode) {
        return new com.zentaria.applapi.s[]{new com.zentaria.applapi.s(applMode.getModelApplMode(), PhysicalQuantityID.RECIPROCALLENGTH)};
    }

    protected com.zentaria.applapi.q d(com.zentaria.applapi.e applMode) {
        return new com.zentaria.applapi.util.s();
    }

    /**
     * Returns the space dimension count taken straight from the mode.
     */
    protected int a(com.zentaria.applapi.e applMode) {
        return applMode.getNSDims();
    }
}
