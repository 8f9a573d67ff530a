package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * A heat source on the boundaries of a shell: a heat flux per unit length into the shell.
 */
public class BoundarySourceFeature extends TransportFeature {

    public BoundarySourceFeature(ApplMode mode) {
        super("BoundaryHeatSource", "Boundary_heat_source", "bhs", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("Qb", "Boundary_heat_source", "0[W/m]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "-\\mathbf{n}\\cdot\\mathbf{q}=Q_b" };
    }
}
