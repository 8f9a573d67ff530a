package com.zentaria.applapi.util;

import com.zentaria.model.applapi.VariableDataBase;

/**
 * A property a contribution reads, by the variable of a name table it gives: the feature's
 * parameter of the variable's name when the feature has one, else the material's property.
 */
public class PropertyDescriptor {

    private final VariableDataBase var;

    public PropertyDescriptor(VariableDataBase var) {
        this.var = var;
    }

    public VariableDataBase getVariable() {
        return this.var;
    }
}
