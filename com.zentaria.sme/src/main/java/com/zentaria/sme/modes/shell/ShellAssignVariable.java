/*
 * Declares the scalar variable at for the shell mode with the default "1". At model build it turns
 * the mode's stored value of at into a global scalar parameter on the shell selection. The class
 * is its own property handler and variable maker, so the framework reaches defineProperties,
 * setDefaults and defineVariables through the arrays from getHandlers and getVariableMakers. It
 * adds no links, dependencies, options or allowed values, and it offers itself for 2D and 3D.
 */
package com.zentaria.sme.modes.shell;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyHandler;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.ParamValue;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsProp;
import com.zentaria.solid.util.ShellDB;
import com.zentaria.solid.util.ShellUtil;

public class ShellAssignVariable extends ApplProp implements PropertyHandler, VariableMaker {
    public ShellAssignVariable(ApplMode applMode) {
        super(ShellDB.Var.at.name(), ShellDB.Var.at.descr(), applMode);
    }

    public final void defineProperties(FeatureSetup spec, ApplMode applMode) {
        spec.addVariable(ShellDB.Var.at);
    }

    public final void setDefaults(FeatureSetup spec, ApplMode applMode) {
        spec.setDefault(ShellDB.Var.at.name(), "1");
    }

    /**
     * The only handler is this object, so the define and set methods here are the ones the
     * framework calls.
     */
    protected PropertyHandler[] getHandlers() {
        return new PropertyHandler[]{this};
    }

    public PropertyHandler[] getLinks(PhysicsProp prop, ApplMode applMode) {
        // No linked handlers; the result is an empty array, not null.
        return new PropertyHandler[0];
    }

    public VariableMaker[] getVariableMakers(PhysicsProp prop, ApplMode applMode) {
        return new VariableMaker[]{this};
    }

    public void defineDependencies(FeatureSetup spec, ApplMode applMode) {
    }

    public void defineOptions(FeatureSetup spec, ApplMode applMode) {
    }

    public final void defineVariables(Appl2Model model, ApplMode applMode, PhysicsFeature feature) {
        // Matrix dimensions come from at's own spec, so the expression has the shape the variable
        // declares.
        int[] dims = ShellDB.Var.at.spec().getDims(1);
        ParamValue paramValue = applMode.getModelApplProp(ShellDB.Var.at.name()).getParamValue(ShellDB.Var.at.name());
        Expression expression = new Expression(model.getSDim(), null, paramValue.getMatrix(dims));
        // The value is read from the mode-level property named at and not from the passed feature,
        // so every call yields the same expression.
        model.defineVariable(ShellDB.Var.at, expression, ShellUtil.shellSelection(applMode), new Appl2Model.VarAssign[]{Appl2Model.VarAssign.GLOBAL, Appl2Model.VarAssign.SCALAR, Appl2Model.VarAssign.PARAMETER});
    }

    public void defineAllowedValues(FeatureSetup spec, ApplMode applMode) {
    }

    public SDimType[] getSupportedSDims() {
        return new SDimType[]{SDimType.TWOD, SDimType.THREED};
    }
}
