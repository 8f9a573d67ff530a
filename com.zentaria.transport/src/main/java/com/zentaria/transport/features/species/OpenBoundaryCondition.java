package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * An open boundary: where the flow enters, the species has the exterior value; where it leaves, it
 * diffuses no further.
 */
public class OpenBoundaryCondition extends TransportFeature {

    public OpenBoundaryCondition(ApplMode mode, PhysicalQuantityID quantityId) {
        super("OpenBoundary", "Open_boundary", "open", mode, quantityId, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("c0", "Exterior_concentration", "0[mol/m^3]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { symbol() + "=" + symbol() + "_0,\\quad\\mathbf{n}\\cdot\\mathbf{u}<0",
                "-\\mathbf{n}\\cdot D\\nabla " + symbol() + "=0,\\quad\\mathbf{n}\\cdot\\mathbf{u}\\geq0" };
    }
}
