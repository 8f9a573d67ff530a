package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * The global settings of a species in porous media: its reference concentration, which the others
 * are relative to.
 */
public class SpeciesGlobalFeature extends TransportFeature {

    public SpeciesGlobalFeature(ApplMode mode) {
        super("SpeciesGlobal", "Species_settings", "sglob", mode, PhysicalQuantityID.MASSCONCENTRATION, Type.EXCLUSIVE, GLOBAL);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("cref", "Reference_concentration", "0[kg/m^3]");
    }
}
