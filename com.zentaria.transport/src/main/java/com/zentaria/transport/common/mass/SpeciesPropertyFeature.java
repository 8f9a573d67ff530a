package com.zentaria.transport.common.mass;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.VariableDefiner;
import com.zentaria.model.applapi.INameDescr;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.variables.species.ResourceVariable;

/**
 * A property of the medium that each species sees (the porosity, the density of the solid), named
 * with the species (epsilon_p_c), given by the feature's parameter that the resource names; the
 * parameter, of the variable's kind, is declared on the feature where it is not yet.
 */
public class SpeciesPropertyFeature extends ResourceVariable implements VariableDefiner, ResourceRegistrar {

    private final INameDescr resource;

    public SpeciesPropertyFeature(VariableDataBase var, PhysicalQuantityID quantityId, INameDescr resource) {
        super(var, quantityId, resource);
        this.resource = resource;
    }

    @Override
    public void registerResources(FeatureSetup setup, ApplMode mode) {
        if (!setup.isDefined(this.resource.name()))
            setup.addParam(this.resource.name(), this.var.spec());
    }
}
