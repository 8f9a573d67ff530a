package com.zentaria.applapi.util;

import com.zentaria.model.applapi.VariableDataBase;

/**
 * A matrix-valued input of a feature (a vector is a matrix of one column), switched on and off by
 * its check box as a checkable VariableSpecProvider: the value is the parameter of the variable's
 * name followed by VariableDB.ApiRes.e (FeatureUtil.paramName), with its values (the default while
 * the feature declares it, the feature's value where ParamUtil reads it).
 */
public class MatrixParam extends VariableSpecProvider {

    public MatrixParam(VariableDataBase var, String[][] values) {
        super(var, values);
        setCheckable(true);
    }

    public VariableDataBase getVariable() {
        return this.variable;
    }

    /** The values, row by row. */
    public String[][] getValues() {
        return this.values;
    }
}
