/*
 * Holds boundaries at zero potential, with no parameters to set.
 */
package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;

/**
 * A boundary at zero potential.
 */
public class Ground extends MaxwellFeature {

    public Ground(ApplMode mode) {
        super("Ground", "Ground", "gnd", mode, Type.EXCLUSIVE, BOUNDARIES, false);
    }

    @Override
    protected String[] equations(ApplMode mode) {
        // The condition is fixed, with no parameter, so this feature's node has no settings.
        return new String[] { "V=0" };
    }
}
