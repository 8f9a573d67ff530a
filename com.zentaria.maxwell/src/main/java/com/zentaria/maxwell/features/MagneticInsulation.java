package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.maxwell.util.MaxwellDB;

/**
 * A boundary that no magnetic flux crosses: the tangential vector potential vanishes, or where the
 * interface solves for the scalar potential, the normal flux density does.
 */
public class MagneticInsulation extends MaxwellFeature {

    public MagneticInsulation(ApplMode mode) {
        super(MaxwellDB.Res.aU, mode, Type.EXCLUSIVE, BOUNDARIES, false);
    }

    @Override
    protected String[] equations(ApplMode mode) {
        return new String[] { solvesForScalarPotential(mode) ? "\\mathbf{n}\\cdot\\mathbf{B}=0" : "\\mathbf{n}\\times\\mathbf{A}=0" };
    }
}
