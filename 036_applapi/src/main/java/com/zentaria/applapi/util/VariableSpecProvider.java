package com.zentaria.applapi.util;

import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.param.ParamSpec;

/**
 * The parameter specification of a variable, with the given default values.
 */
public class VariableSpecProvider {

    protected final VariableDataBase variable;
    private final String[][] values;

    public VariableSpecProvider(VariableDataBase variable, String[][] values) {
        this.variable = variable;
        this.values = values;
    }

    /** A copy of the variable's specification, whose default is the values. */
    public ParamSpec getParamSpec() {
        ParamSpec spec = this.variable.spec().clone();
        spec.setDefault(this.values);
        return spec;
    }
}
