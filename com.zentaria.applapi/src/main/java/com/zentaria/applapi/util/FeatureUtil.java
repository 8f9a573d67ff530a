package com.zentaria.applapi.util;

import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * What a feature's makers read of the feature itself.
 */
public final class FeatureUtil {

    private FeatureUtil() {
    }

    /**
     * The name of the feature's parameter that holds the variable's value: that of a checkable
     * input (the variable's name followed by ApiRes.e, see VariableSpecProvider) where the feature
     * has one, else the variable's name.
     */
    public static String paramName(PhysicsFeature feature, VariableDataBase var) {
        String input = var.name() + VariableDB.ApiRes.e;
        return feature.hasParam(input) ? input : var.name();
    }

    /** Whether the feature is a harmonic perturbation (its contribution enters the linear perturbation solve). */
    public static boolean isLinearPerturbation(PhysicsFeature feature) {
        return feature.getApplfeature().isHarmonicPerturbation(feature);
    }
}
