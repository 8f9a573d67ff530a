package com.zentaria.transport.features.domain;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.features.species.TransportFeature;

/**
 * An open boundary: where the flow enters, the species have the exterior mass fractions; where it
 * leaves, they diffuse no further.
 */
public class OpenBoundaryFeature extends TransportFeature {

    public OpenBoundaryFeature(ApplMode mode) {
        super("OpenBoundary", "Open_boundary", "open", mode, PhysicalQuantityID.MASSFRACTION, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("w0", "Exterior_mass_fraction", "0");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { symbol() + "=" + symbol() + "_0,\\quad\\mathbf{n}\\cdot\\mathbf{u}<0",
                "-\\mathbf{n}\\cdot\\rho D_i^m\\nabla " + symbol() + "_i=0,\\quad\\mathbf{n}\\cdot\\mathbf{u}\\geq0" };
    }
}
