package com.zentaria.applapi.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.model.applapi.VariableDataBase;

/**
 * A matrix-valued parameter of a feature (a vector is a matrix of one column): the variable's
 * parameter, with its values (the default while the feature declares it).
 */
public class MatrixParam implements ResourceRegistrar {

    private final VariableDataBase var;
    private final String[][] values;

    public MatrixParam(VariableDataBase var, String[][] values) {
        this.var = var;
        this.values = values;
    }

    public VariableDataBase getVariable() {
        return this.var;
    }

    /** The values, row by row. */
    public String[][] getValues() {
        return this.values;
    }

    @Override
    public void defineProperties(FeatureSetup setup, ApplMode mode) {
        setup.getVariable(this.var);
    }

    @Override
    public void setDefaults(FeatureSetup setup, ApplMode mode) {
        setup.setDefaultValues(this.var.name(), this.values);
    }
}
