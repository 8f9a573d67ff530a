package com.zentaria.transport.assembly.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.core.Assembler;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * The initial values of a species transport interface: one parameter per species of the quantity
 * (each dependent variable), zero unless set, and the species' initial value as its variable.
 */
public class SpeciesAssembler extends Assembler {

    private final PhysicalQuantityID quantityId;

    public SpeciesAssembler(ApplMode mode, PhysicalQuantityID quantityId) {
        super(mode);
        this.quantityId = quantityId;
    }

    @Override
    public void defineProperties(FeatureSetup setup, ApplMode mode) {
        for (String species : com.zentaria.applapi.ApplModeUtil.getVariableNames(mode, this.quantityId))
            if (!setup.isDefined(species))
                setup.addParam(species, "0");
    }
}
