package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * An interior boundary that is a thin conducting sheet of the given thickness: the tangential
 * fields on its two sides are coupled through its surface impedance and transfer impedance.
 */
public class TransitionBoundary extends MaxwellFeature {

    public TransitionBoundary(ApplMode mode, PhysicalQuantityID quantity) {
        super("TransitionBoundaryCondition", "Transition_boundary_condition", "tbc", mode, Type.EXCLUSIVE, BOUNDARIES, false);
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        return new String[] { "d", "1[mm]", "sigma", "5.998e7[S/m]", "mur", "1", "epsilonr", "1" };
    }

    @Override
    protected String[] equations(ApplMode mode) {
        return new String[] { "\\mathbf{n}\\times\\mathbf{H}_1=\\frac{Z_S\\mathbf{E}_{t,1}-Z_T\\mathbf{E}_{t,2}}{Z_S^2-Z_T^2}",
                "\\mathbf{n}\\times\\mathbf{H}_2=\\frac{Z_S\\mathbf{E}_{t,2}-Z_T\\mathbf{E}_{t,1}}{Z_S^2-Z_T^2}" };
    }
}
