package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A boundary to a good conductor that the fields enter only a skin depth: the Leontovich impedance
 * condition.
 */
public class ImpedanceBoundary extends MaxwellFeature {

    public ImpedanceBoundary(ApplMode mode, PhysicalQuantityID quantity) {
        super("ImpedanceBoundaryCondition", "Impedance_boundary_condition", "ibc", mode, Type.EXCLUSIVE, BOUNDARIES, false);
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        return new String[] { "sigma", "5.998e7[S/m]", "mur", "1", "epsilonr", "1" };
    }

    @Override
    protected String[] equations(ApplMode mode) {
        return new String[] { "\\sqrt{\\frac{\\mu_0\\mu_r}{\\varepsilon_0\\varepsilon_r-j\\sigma/\\omega}}\\,\\mathbf{n}\\times\\mathbf{H}+\\mathbf{E}-(\\mathbf{n}\\cdot\\mathbf{E})\\mathbf{n}=0" };
    }
}
