/*
 * Declares the domain feature that supplies the species' reaction rates R, named by a transport
 * name table entry.
 */
package com.zentaria.transport.features.domain;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.features.species.TransportFeature;
import com.zentaria.transport.util.TransportDB;

/**
 * The reaction rates of the species in the reacting domains.
 */
public class ReactionsFeature extends TransportFeature {

    /**
     * The one-argument form fixes the quantity to mass fraction; the two-argument form below takes
     * it from the caller, as the boundary features here do.
     */
    public ReactionsFeature(ApplMode mode) {
        super(TransportDB.Res.aU, mode, PhysicalQuantityID.MASSFRACTION, Type.CONTRIBUTING, DOMAINS);
    }

    public ReactionsFeature(ApplMode mode, PhysicalQuantityID quantityId) {
        super(TransportDB.Res.aU, mode, quantityId, Type.CONTRIBUTING, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        // Default 0 kg/(m^3*s), the same unit as DomainSourceFeature's S, since both feed the R_i
        // term.
        addScalar("R", "Reaction_rate", "0[kg/(m^3*s)]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "R_i=R_{i,0}" };
    }
}
