package com.zentaria.transport.common.mass;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationContributor;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.VariableDefiner;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * The transport properties of a species transport feature: the diffusion coefficient of each
 * species, the porosity and the velocity field, declared on the feature where they are not yet;
 * the diffusion coefficients are defined per species (DiffusionFeature), the porosity and the
 * velocity as the feature's parameters.
 */
public class TransportPropertiesFeature implements EquationContributor, VariableDefiner, ResourceRegistrar {

    private final VariableDataBase diffusion;

    private final VariableDataBase porosity;

    private final VariableDataBase velocity;

    private final PhysicalQuantityID quantityId;

    public TransportPropertiesFeature(VariableDataBase diffusion, VariableDataBase porosity, VariableDataBase velocity,
            PhysicalQuantityID quantityId) {
        this.diffusion = diffusion;
        this.porosity = porosity;
        this.velocity = velocity;
        this.quantityId = quantityId;
    }

    @Override
    public void registerResources(FeatureSetup setup, ApplMode mode) {
        for (VariableDataBase var : new VariableDataBase[] { this.diffusion, this.porosity, this.velocity })
            if (!setup.isDefined(var))
                setup.addVariable(var);
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        if (feature == null)
            return;
        new DiffusionFeature(this.diffusion, this.quantityId, this.diffusion.name()).defineVariables(model, mode, feature);
        for (VariableDataBase var : new VariableDataBase[] { this.porosity, this.velocity })
            if (feature.hasParam(var.name()))
                model.defineVariable(var.name(), feature, model.variableInfo().description(var.descr()));
    }
}
