/*
 * Defines the property named Q: its variable, with default "0.01", and, unless the mode's frame is
 * fixed, a choice parameter f with options e, h and g plus the variables ar and as. At model build
 * Q becomes an expression on the shell domain, and ar is derived from f. For e ar is zero, for h
 * it is half of Q times as, and otherwise it takes its stored value. frameFixed is read once in
 * the constructor, so every define method sees the same setting for the life of the object.
 */
package com.zentaria.sme.modes.shell;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyHandler;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.ParamValue;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsProp;
import com.zentaria.solid.util.ShellDB;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.solid.util.SolidModeUtil;

public class ShellFrameVariables extends ApplProp implements PropertyHandler, VariableMaker {
    /**
     * Snapshot of SolidModeUtil.isFrameFixed taken at construction. When it is true, f, ar and as
     * are never declared, defaulted or defined.
     */
    private boolean frameFixed;

    public ShellFrameVariables(ApplMode applMode) {
        super(SolidDB.Var.Q.name(), SolidDB.Var.Q.name(), applMode);
        this.frameFixed = SolidModeUtil.isFrameFixed(applMode);
    }

    public PropertyHandler[] getLinks(PhysicsProp prop, ApplMode applMode) {
        return new PropertyHandler[0];
    }

    public VariableMaker[] getVariableMakers(PhysicsProp prop, ApplMode applMode) {
        return new VariableMaker[]{this};
    }

    protected PropertyHandler[] getHandlers() {
        return new PropertyHandler[]{this};
    }

    public void defineDependencies(FeatureSetup spec, ApplMode applMode) {
        // as is tied to f taking h and ar to f taking g, matching the branches of defineVariables
        // that read each one.
        if(!this.frameFixed) {
            spec.addDependency(ShellDB.Var.as.name(), ShellDB.Res.f.name(), new String[]{ShellDB.Res.h.name()}, false);
            spec.addDependency(ShellDB.Var.ar.name(), ShellDB.Res.f.name(), new String[]{ShellDB.Res.g.name()}, false);
        }

    }

    public void setDefaults(FeatureSetup spec, ApplMode applMode) {
        spec.setDefault(SolidDB.Var.Q.name(), "0.01");
        if(!this.frameFixed) {
            // f defaults to e, so ar stays zero in defineVariables until another option is chosen.
            spec.setDefault(ShellDB.Res.f.name(), new String[]{ShellDB.Res.e.name()});
            spec.setDefault(ShellDB.Var.ar.name(), "0");
            spec.setDefault(ShellDB.Var.as.name(), "0");
        }

    }

    public void defineOptions(FeatureSetup spec, ApplMode applMode) {
    }

    public void defineProperties(FeatureSetup spec, ApplMode applMode) {
        spec.addVariable(SolidDB.Var.Q);
        if(!this.frameFixed) {
            spec.addParam(ShellDB.Res.f.name(), ShellDB.Res.f.descr());
            spec.addVariable(ShellDB.Var.ar).annotate().defaults().apply();
            spec.addVariable(ShellDB.Var.as).annotate().defaults().apply();
        }

    }

    public void defineAllowedValues(FeatureSetup spec, ApplMode applMode) {
        if(!this.frameFixed) {
            spec.addOptions(ShellDB.Res.f.name(), new ShellDB.Res[]{ShellDB.Res.e, ShellDB.Res.h, ShellDB.Res.g});
        }

    }

    public void defineVariables(Appl2Model model, ApplMode applMode, PhysicsFeature feature) {
        // Every variable defined below is placed in the info group em.
        VariableInfo info = model.variableInfo().group(SolidDB.Res.em.name());
        int[] dims = SolidDB.Var.Q.spec().getDims(1);
        ParamValue paramValue = applMode.getModelApplProp(SolidDB.Var.Q.name()).getParamValue(SolidDB.Var.Q.name());
        Expression expression = new Expression(model.getSDim(), null, paramValue.getMatrix(dims));
        // The returned expression replaces the local one, so the h branch multiplies the defined Q
        // and not the raw matrix.
        expression = model.defineVariable(SolidDB.Var.Q, expression, SolidModeUtil.shellDomainSelection(applMode), info);
        if(!this.frameFixed) {
            // f is read from the mode property named after this object, Q, the same property that
            // holds as and ar.
            PhysicsProp prop = applMode.getModelApplProp(this.getName());
            Expression valueExpression;
            int[] valueDims;
            ParamValue value;
            if(prop.getParamValue(ShellDB.Res.f.name()).get().equals(ShellDB.Res.e.name())) {
                valueExpression = new Expression("0");
                model.defineVariable(ShellDB.Var.ar, valueExpression, SolidModeUtil.shellDomainSelection(applMode), info);
            } else if(prop.getParamValue(ShellDB.Res.f.name()).get().equals(ShellDB.Res.h.name())) {
                valueDims = ShellDB.Var.as.spec().getDims(1);
                value = applMode.getModelApplProp(SolidDB.Var.Q.name()).getParamValue(ShellDB.Var.as.name());
                valueExpression = new Expression(model.getSDim(), null, value.getMatrix(valueDims));
                // ar is Q times 0.5 times as. With Q = 0.01 and as = 1 that gives 0.005.
                Expression product = expression.times("0.5");
                product = product.times(valueExpression);
                model.defineVariable(ShellDB.Var.ar, product, SolidModeUtil.shellDomainSelection(applMode), info);
            } else {
                valueDims = ShellDB.Var.ar.spec().getDims(1);
                value = applMode.getModelApplProp(SolidDB.Var.Q.name()).getParamValue(ShellDB.Var.ar.name());
                valueExpression = new Expression(model.getSDim(), null, value.getMatrix(valueDims));
                model.defineVariable(ShellDB.Var.ar, valueExpression, SolidModeUtil.shellDomainSelection(applMode), info);
            }
        }

    }
}
