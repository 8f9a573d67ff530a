package com.zentaria.applapi.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.SubFeature;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.applapi.FeatureInputEvent;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.param.BooleanSpec;
import com.zentaria.model.param.ParamSpec;

/**
 * An input of a feature for a variable: the parameter of the variable's specification, with the
 * given default values. A checkable input is switched on and off by a check box, the parameter of
 * the variable's name, and its value is then the parameter of that name followed by
 * VariableDB.ApiRes.e, active while the box is checked (a ConstrainableActivator, to which the
 * feature may add its own conditions). The match tells how the input meets a quantity that
 * another interface announces for it.
 */
public class VariableSpecProvider implements SubFeature, ResourceRegistrar {

    protected final VariableDataBase variable;
    protected final String[][] values;
    private boolean checkable;
    private FeatureInputEvent.Match match;

    public VariableSpecProvider(VariableDataBase variable, String[][] values) {
        this.variable = variable;
        this.values = values;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setMatch(FeatureInputEvent.Match match) {
        this.match = match;
    }

    public FeatureInputEvent.Match getMatch() {
        return this.match;
    }

    /** A copy of the variable's specification, whose default is the values. */
    public ParamSpec getParamSpec() {
        ParamSpec spec = this.variable.spec().clone();
        spec.setDefault(this.values);
        return spec;
    }

    /** The name of the input's value: the variable's, followed by ApiRes.e where the input is checkable. */
    public String getValueName() {
        return this.checkable ? this.variable.name() + VariableDB.ApiRes.e : this.variable.name();
    }

    /**
     * Declares the value and its activator, which the feature may constrain: a checkable input's
     * follows its check box, another's holds of itself. Where an option of the feature already
     * holds the variable's name, the value takes the name followed by ApiRes.e.
     */
    @Override
    public void defineProperties(FeatureSetup setup, ApplMode mode) {
        String name = setup.isDefined(this.variable.name()) ? this.variable.name() + VariableDB.ApiRes.e : getValueName();
        setup.addParam(name, getParamSpec());
        if (!this.checkable) {
            setup.addActivator(mode, name, new ConstrainableActivator(name, new String[0]).setControlledByActivatingInput(false), false);
            return;
        }
        setup.addBoolean(this.variable.name(), new BooleanSpec(this.variable.descr()));
        setup.setDefault(this.variable.name(), "0");
        setup.addActivator(mode, getValueName(), new ConstrainableActivator(this.variable.name(), new String[] { "1" }), false);
    }
}
