package com.zentaria.applapi.util;

import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * The names of a feature's parameters.
 */
public final class ParamNames {

    private ParamNames() {
    }

    /** The feature's parameter that gives the variable of the name table: the variable's name. */
    public static String featureParam(PhysicsFeature feature, VariableDataBase var) {
        return var.name();
    }
}
