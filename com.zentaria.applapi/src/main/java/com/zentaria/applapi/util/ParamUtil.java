package com.zentaria.applapi.util;

import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * The values of a feature's parameters as its makers read them.
 */
public final class ParamUtil {

    private ParamUtil() {
    }

    /**
     * The feature's value of the variable's input, of the variable's size: the parameter that holds
     * it (FeatureUtil.paramName: the checkable input's value where the feature has one).
     */
    public static MatrixParam getMatrixParam(PhysicsFeature feature, VariableDataBase var) {
        return new MatrixParam(var, feature.getParamValue(FeatureUtil.paramName(feature, var)).getMatrix(var.size()));
    }
}
