/*
 * Declares the no-flux boundary of species transport, named by a mass transport name table entry
 * rather than literal strings, with mass fraction as the quantity.
 */
package com.zentaria.transport.features.domain;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.features.species.TransportFeature;
import com.zentaria.transport.util.MassTransportDB;

/**
 * A boundary that no species crosses: the default condition on the exterior boundaries.
 */
public class NoFluxFeature extends TransportFeature {

    public NoFluxFeature(ApplMode mode) {
        super(MassTransportDB.Res.aM, mode, PhysicalQuantityID.MASSFRACTION, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // Zero normal diffusive flux; SymmetryFeature shows the same string, so the two differ
        // here only in name and in how the quantity is chosen.
        return new String[] { "-\\mathbf{n}\\cdot\\mathbf{j}_i=0" };
    }
}
