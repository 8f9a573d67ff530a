/*
 * Resource and variable definer that registers Var.fL and Var.aw as inputs and gives Var.aw a
 * default in metres. At model build it defines only Var.aw from the feature's setting; Var.fL is
 * registered but not defined here. The other setup hooks are empty.
 */
package com.zentaria.ssf.shared;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.VariableDefiner;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.transport.util.TransportDB.Var;

public class DefaultVariables implements ResourceRegistrar, VariableDefiner
{
    public DefaultVariables()
    {
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode settings, PhysicsFeature feat)
    {
        model.defineVariable(Var.aw.name(), feat, model.variableInfo());
    }

    @Override
    public void setDefaults(FeatureSetup api, ApplMode settings)
    {
        // The default is a unit-tagged string rather than a number, so the unit travels with the
        // value.
        api.setDefault(Var.aw.name(), "0.1[m]");
    }

    @Override
    public void defineProperties(FeatureSetup api, ApplMode settings)
    {
        api.addVariable(Var.fL);
        api.addVariable(Var.aw);
    }

    @Override
    public void defineLayout(FeatureSetup api, ApplMode settings)
    {

    }

    @Override
    public void defineAllowedValues(FeatureSetup api, ApplMode settings)
    {

    }

    @Override
    public void defineDependencies(FeatureSetup api, ApplMode settings)
    {

    }

}
