package com.zentaria.applapi.util;

import com.zentaria.model.applapi.VariableDataBase;

/**
 * A material property that a feature takes for a variable: the feature's parameter of the
 * variable's material name (as physics.makers.MaterialPropertyMaker declares it).
 */
public class MaterialProperty {

    private final VariableDataBase variable;

    public MaterialProperty(VariableDataBase variable) {
        this.variable = variable;
    }

    public VariableDataBase getVariable() {
        return this.variable;
    }

    /** The name of the feature's parameter of the property: the variable's material name. */
    public String getName() {
        return this.variable.matName();
    }
}
