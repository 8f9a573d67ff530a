package com.zentaria.applapi.util;

import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * The material properties a feature reads.
 */
public final class MaterialUtil {

    private MaterialUtil() {
    }

    /** The feature's parameter that takes the variable from the material: the variable's material name. */
    public static String materialParam(PhysicsFeature feature, VariableDataBase var) {
        return var.matName();
    }
}
