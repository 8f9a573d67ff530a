package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A boundary feature of species in porous media named by its entry in a transport name table: the
 * species volatilizes into the air above the boundary.
 */
public class SpeciesKeyedFeature extends TransportFeature {

    public SpeciesKeyedFeature(ResourceDataBase res, ApplMode mode, PhysicalQuantityID quantityId) {
        super(res, mode, quantityId, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("k_G", "Gas_transfer_coefficient", "0[m/s]");
        addScalar("c_atm", "Atmospheric_concentration", "0[kg/m^3]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "-\\mathbf{n}\\cdot\\mathbf{J}=-k_G(k_H" + symbol() + "-" + symbol() + "_{atm})" };
    }
}
