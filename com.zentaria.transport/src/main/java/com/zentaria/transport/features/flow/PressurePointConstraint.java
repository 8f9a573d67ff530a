package com.zentaria.transport.features.flow;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * A point where the pressure of a porous flow is given.
 */
public class PressurePointConstraint extends TransportFeature {

    private final boolean porous;

    public PressurePointConstraint(ApplMode mode) {
        this(mode, false);
    }

    /** A feature of a porous medium flow, whose viscous stress divides the viscosity by the porosity. */
    public PressurePointConstraint(ApplMode mode, boolean porous) {
        super("PressurePointConstraint", "Pressure_point_constraint", "ppc", mode, Type.EXCLUSIVE, POINTS);
        this.porous = porous;
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("p0", "Pressure", "0[Pa]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return this.porous ? new String[] { "p=p_0", "\\mathbf{K}=\\frac{\\mu}{\\epsilon_p}(\\nabla\\mathbf{u}+(\\nabla\\mathbf{u})^T)" } : new String[] { "p=p_0" };
    }
}
