package com.zentaria.solid.materialmakers;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.util.SolidDB;

/**
 * The base of the makers of a structural material's variables: each declares the material
 * parameters it knows on the feature (with their defaults, where the feature has not declared them)
 * and defines those the feature has as variables on the feature's entities, in the group of material
 * variables. This one handles the density.
 */
public class BaseMaterialMaker implements VariableMaker, ResourceRegistrar {

    /** The material parameters of the maker. */
    protected SolidDB.Var[] parameters() {
        return new SolidDB.Var[] { SolidDB.Var.rho };
    }

    @Override
    public void registerResources(FeatureSetup setup, ApplMode mode) {
        for (SolidDB.Var var : parameters())
            if (!setup.isDefined(var.name()))
                setup.addParam(var.name(), defaultValue(var));
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        for (SolidDB.Var var : parameters())
            if (feature.hasParam(var.name()))
                model.defineVariable(var.name(), feature, info(model, var));
    }

    /** Defines the variable on the feature's entities as the expression. */
    protected void define(Appl2Model model, PhysicsFeature feature, SolidDB.Var var, String expression) {
        model.defineVarWithInfo(var, new Expression(expression), feature.selection(), info(model, var));
    }

    private static VariableInfo info(Appl2Model model, SolidDB.Var var) {
        return model.variableInfo().description(var.descr()).group(SolidDB.Res.eq.name());
    }

    /** The default of a material parameter: structural steel's. */
    private static String defaultValue(SolidDB.Var var) {
        switch (var) {
        case E:
            return "200e9[Pa]";
        case nu:
            return "0.33";
        default:
            return "7850[kg/m^3]";
        }
    }
}
