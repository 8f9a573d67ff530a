package com.zentaria.transport.features.flow;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * A wall on interior boundaries, with no slip on both its sides.
 */
public class InteriorWall extends TransportFeature {

    private final boolean porous;

    public InteriorWall(ApplMode mode) {
        this(mode, false);
    }

    /** A feature of a porous medium flow, whose viscous stress divides the viscosity by the porosity. */
    public InteriorWall(ApplMode mode, boolean porous) {
        super("InteriorWall", "Interior_wall", "iwall", mode, Type.EXCLUSIVE, BOUNDARIES);
        this.porous = porous;
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return this.porous ? new String[] { "\\mathbf{u}_u=\\mathbf{0}", "\\mathbf{u}_d=\\mathbf{0}", "\\mathbf{K}=\\frac{\\mu}{\\epsilon_p}(\\nabla\\mathbf{u}+(\\nabla\\mathbf{u})^T)" } : new String[] { "\\mathbf{u}_u=\\mathbf{0}", "\\mathbf{u}_d=\\mathbf{0}" };
    }
}
