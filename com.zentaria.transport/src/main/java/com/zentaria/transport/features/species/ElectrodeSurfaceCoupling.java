/*
 * Defines an exclusive boundary feature for the flux of a species through an electrode surface,
 * driven by the local current density. Unlike ElectrodeFeature, it takes the quantity ID from the
 * caller rather than fixing it.
 */
package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * The flux of a species through an electrode surface from the electrode reactions' local current
 * densities.
 */
public class ElectrodeSurfaceCoupling extends TransportFeature {

    public ElectrodeSurfaceCoupling(ApplMode mode, PhysicalQuantityID quantityId) {
        super("ElectrodeSurfaceCoupling", "Electrode-electrolyte_interface_coupling", "eeic", mode, quantityId, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("nu", "Stoichiometric_coefficient", "1");
        // n_m is the n_m in the denominator n_mF of the flux equation. With both defaults at 1,
        // the flux is i_loc over F.
        addScalar("n_m", "Number_of_participating_electrons", "1");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "-\\mathbf{n}\\cdot\\mathbf{J}=\\frac{\\nu i_{loc}}{n_mF}" };
    }
}
