package com.zentaria.sme.modes.beam;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.GeometryContribution;

/**
 * The geometry a beam section adds to its interface in 3D: the beam's cross-section shown along
 * its edges.
 */
public class BeamGeometryContribution implements GeometryContribution {

    private final ApplMode mode;

    public BeamGeometryContribution(ApplMode mode) {
        this.mode = mode;
    }
}
