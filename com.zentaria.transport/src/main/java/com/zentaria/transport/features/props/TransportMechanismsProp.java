package com.zentaria.transport.features.props;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * The mechanisms that transport the species: diffusion always, and convection and migration in an
 * electric field where switched on.
 */
public class TransportMechanismsProp extends TransportProperty {

    public TransportMechanismsProp(ApplMode mode) {
        super("TransportMechanisms", "Transport_mechanisms", mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addChoice("convection", "Convection", "1", new String[] { "0", "1" },
                new String[] { "Off", "On" });
        addChoice("migration", "Migration_in_electric_field", "0", new String[] { "0", "1" },
                new String[] { "Off", "On" });
    }
}
