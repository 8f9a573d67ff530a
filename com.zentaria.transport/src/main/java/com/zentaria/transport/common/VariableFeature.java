package com.zentaria.transport.common;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.VariableDefiner;
import com.zentaria.applapi.util.ParamNames;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * Variables of the name table that a transport feature takes as its parameters (the permeability
 * and storage coefficient of a porous domain or a fracture): each declared on the feature, and
 * defined on the feature's selection as the feature's parameter of its name.
 */
public class VariableFeature implements VariableDefiner, ResourceRegistrar {

    private final VariableDataBase[] vars;

    public VariableFeature(VariableDataBase... vars) {
        this.vars = vars;
    }

    @Override
    public void registerResources(FeatureSetup setup, ApplMode mode) {
        for (VariableDataBase var : this.vars)
            if (!setup.isDefined(var))
                setup.addVariable(var);
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        for (VariableDataBase var : this.vars) {
            String param = ParamNames.featureParam(feature, var);
            if (feature.hasParam(param))
                model.defineVariable(param, feature, model.variableInfo().description(var.descr()));
        }
    }
}
