/*
 * Defines one model variable per entry of the map that a newly made provider returns, using the
 * entry's key as the variable name and its value as the definition, each with the model's default
 * variable info.
 */
package com.zentaria.applapi.makers;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.util.VariableProvider;

import java.util.Map;

/**
 * Defines the variables that the provider it makes for the model gives.
 */
public abstract class ProviderVariableMaker implements VariableMaker {

    protected abstract VariableProvider createProvider(Appl2Model model, ApplMode appl);

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, com.zentaria.model.internal.physics.PhysicsFeature feature) {
        // A new provider is made on every call, so nothing is kept between features; variables are
        // defined in the map's iteration order.
        for (Map.Entry<String, String> variable : createProvider(model, mode).getVariables().entrySet())
            model.defineVariable(variable.getKey(), variable.getValue(), model.variableInfo());
    }
}
