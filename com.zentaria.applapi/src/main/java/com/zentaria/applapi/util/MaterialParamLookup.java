package com.zentaria.applapi.util;

import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.param.ParamSpec;

/**
 * A material parameter of a property group, looked up for its specification (its size, its
 * description, its quantity), as the variable that stands for it gives it.
 */
public class MaterialParamLookup implements ParamSpecProvider {

    private final VariableDataBase var;

    /** The parameter of the variable in the property group, with the values it depends on. */
    public MaterialParamLookup(VariableDataBase var, String group, String[][] dependentValues) {
        this.var = var;
    }

    @Override
    public ParamSpec getSpec() {
        return this.var.spec();
    }
}
