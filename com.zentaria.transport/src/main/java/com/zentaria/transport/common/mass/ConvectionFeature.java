package com.zentaria.transport.common.mass;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.VariableDefiner;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * The convection of the species: the velocity field that carries them, given by the feature's
 * parameter of the velocity's name, declared on the feature where it is not yet.
 */
public class ConvectionFeature implements VariableDefiner, ResourceRegistrar {

    private final VariableDataBase velocity;

    public ConvectionFeature(VariableDataBase velocity, PhysicalQuantityID quantityId) {
        this.velocity = velocity;
    }

    @Override
    public void registerResources(FeatureSetup setup, ApplMode mode) {
        if (!setup.isDefined(this.velocity))
            setup.addVariable(this.velocity);
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        if (feature != null && feature.hasParam(this.velocity.name()))
            model.defineVariable(this.velocity.name(), feature, model.variableInfo().description(this.velocity.descr()));
    }
}
