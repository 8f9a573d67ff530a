package com.zentaria.solid.materialmakers;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.util.SolidDB;

/**
 * The base of the makers of a structural material's variables: each defines the material
 * parameters it knows, those the feature has, as variables on the feature's entities, in the
 * group of material variables. This one defines the density.
 */
public class BaseMaterialMaker implements VariableMaker {

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        defineParameters(model, feature, SolidDB.Var.rho);
    }

    /** Defines each parameter of the feature among the variables as the variable of the same name. */
    protected void defineParameters(Appl2Model model, PhysicsFeature feature, SolidDB.Var... vars) {
        for (SolidDB.Var var : vars)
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
}
