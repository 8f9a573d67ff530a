package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;

/**
 * The boundaries of magnetic and electric fields where both fields are insulated: no current
 * leaves and no magnetic flux crosses.
 */
public class BoundaryCouplingFeature extends MaxwellFeature {

    public BoundaryCouplingFeature(ApplMode mode, boolean restricted) {
        super("BoundaryCoupling", "Electric_and_magnetic_insulation", "emi", mode, Type.EXCLUSIVE, BOUNDARIES, restricted);
    }

    @Override
    protected String[] equations(ApplMode mode) {
        return new String[] { "\\mathbf{n}\\cdot\\mathbf{J}=0", "\\mathbf{n}\\times\\mathbf{A}=0" };
    }
}
