package com.zentaria.applapi.util;

import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * What a feature's makers test of the feature's settings.
 */
public final class FeatureChecks {

    private FeatureChecks() {
    }

    /** Whether the feature has an active coordinate-system setting (VariableDB.ApiRes.ay) of its own. */
    public static boolean usesLocalSystem(PhysicsFeature feature) {
        String name = VariableDB.ApiRes.ay.name();
        return feature.hasParam(name) && feature.isActive(name);
    }

    /**
     * Whether the feature's values are components along the tangents of its entities: its
     * setting names the interface's local system (neither the global one nor one of the model's).
     */
    public static boolean useTangentComponents(PhysicsFeature feature) {
        return usesLocalSystem(feature) && !ExpressionUtil.usesCoordinateSystem(null, feature);
    }
}
