package com.zentaria.applapi.util;

import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * The values of a feature's parameters as its makers read them.
 */
public final class ParamUtil {

    private ParamUtil() {
    }

    /** The feature's value of the variable's parameter, of the variable's size. */
    public static MatrixParam getMatrixParam(PhysicsFeature feature, VariableDataBase var) {
        return new MatrixParam(var, feature.getParamValue(var.name()).getMatrix(var.size()));
    }
}
