package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;

/**
 * A boundary of a perfect magnetic conductor: the tangential magnetic field vanishes (a symmetry
 * plane for the currents).
 */
public class PerfectMagneticConductor extends MaxwellFeature {

    public PerfectMagneticConductor(ApplMode mode) {
        super("PerfectMagneticConductor", "Perfect_magnetic_conductor", "pmc", mode, Type.EXCLUSIVE, BOUNDARIES, false);
    }

    @Override
    protected String[] equations(ApplMode mode) {
        return new String[] { "\\mathbf{n}\\times\\mathbf{H}=0" };
    }
}
