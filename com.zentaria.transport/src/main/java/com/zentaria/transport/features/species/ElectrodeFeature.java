package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * An electrode surface: the electrode reaction's current density from its overpotential, and the
 * species it consumes and produces.
 */
public class ElectrodeFeature extends TransportFeature {

    public ElectrodeFeature(ApplMode mode) {
        super("ElectrodeSurface", "Electrode_surface", "es", mode, PhysicalQuantityID.CONCENTRATION, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("Eeq", "Equilibrium_potential", "0[V]");
        addScalar("phis", "Electric_potential_of_the_electrode", "0[V]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\eta=\\phi_s-V-E_{eq}",
                "-\\mathbf{n}\\cdot\\mathbf{N}=\\frac{\\nu i_{loc}}{nF}" };
    }
}
