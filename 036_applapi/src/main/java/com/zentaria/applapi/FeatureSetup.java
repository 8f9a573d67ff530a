package com.zentaria.applapi;

import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.param.ScalarSpec;

/**
 * The parameters of a feature or property as its settings hooks declare them: each parameter's
 * specification (a name table's variable gives its own), defaults, allowed values and
 * descriptions.
 */
public class FeatureSetup {

    private final SpecContainer container;

    FeatureSetup(SpecContainer container) {
        this.container = container;
    }

    /** Declares a parameter. */
    public ParamSpec addParam(String name, ParamSpec spec) {
        return this.container.addSpec(name, spec);
    }

    /** Declares a scalar parameter with its default. */
    public ParamSpec addParam(String name, String defaultValue) {
        ScalarSpec spec = new ScalarSpec(name);
        spec.setDefault(defaultValue);
        return addParam(name, spec);
    }

    /** Declares the variable of a name table as a parameter of its name. */
    public ParamSpec addVariable(VariableDataBase var) {
        return addParam(var.name(), var.spec());
    }

    /** The parameter of the variable, declared when it is not yet. */
    public ParamSpec getVariable(VariableDataBase var) {
        ParamSpec spec = getSpec(var.name());
        return spec != null ? spec : addVariable(var);
    }

    /** The parameter's specification, or null. */
    public ParamSpec getSpec(String name) {
        return this.container.getSpec(name);
    }

    /** The parameter's specification, or null. */
    public ParamSpec find(String name) {
        return getSpec(name);
    }

    public boolean isDefined(String name) {
        return this.container.hasParam(name);
    }

    public boolean isDefined(VariableDataBase var) {
        return isDefined(var.name());
    }

    /** Sets the default of the parameter, when there is one of the name. */
    public void setDefault(String name, String value) {
        ParamSpec spec = getSpec(name);
        if (spec != null)
            spec.setDefault(value);
    }

    public void setDefault(String name, String[] values) {
        ParamSpec spec = getSpec(name);
        if (spec != null)
            spec.setDefault(values);
    }

    /** The allowed values of the parameter: the values, then their descriptions. */
    public void setAllowedValues(String name, String[][] values) {
        getSpec(name).setValidValues(name, values);
    }

    public void setDescription(String name, String descr) {
        getSpec(name).setDescr(descr);
    }
}
