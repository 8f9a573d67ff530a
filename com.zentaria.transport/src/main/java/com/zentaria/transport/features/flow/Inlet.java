package com.zentaria.transport.features.flow;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * An inlet: the fluid enters normal to the boundary at the given speed.
 */
public class Inlet extends TransportFeature {

    private final boolean porous;

    public Inlet(ApplMode mode) {
        this(mode, false);
    }

    /** A feature of a porous medium flow, whose viscous stress divides the viscosity by the porosity. */
    public Inlet(ApplMode mode, boolean porous) {
        super("Inlet", "Inlet", "inl", mode, Type.EXCLUSIVE, BOUNDARIES);
        this.porous = porous;
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("U0", "Normal_inflow_velocity", "0[m/s]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return this.porous ? new String[] { "\\mathbf{u}=-U_0\\mathbf{n}", "\\mathbf{K}=\\frac{\\mu}{\\epsilon_p}(\\nabla\\mathbf{u}+(\\nabla\\mathbf{u})^T)" } : new String[] { "\\mathbf{u}=-U_0\\mathbf{n}" };
    }
}
