package com.zentaria.applapi.util;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * How a feature's values are turned into the global directions by its coordinate-system setting:
 * a system fixed in space (one of the model's, whose base turns them), free of any (the global
 * one: they stay as they are), or else the interface's local system along its entities.
 */
public final class LocalCoordUtil {

    private LocalCoordUtil() {
    }

    /** Whether the feature's system is one of the model's coordinate systems. */
    public static boolean isFixed(Appl2Model model, PhysicsFeature feature) {
        return ExpressionUtil.usesUserSystem(model, feature);
    }

    /** Whether the feature's values are given in the global directions (nothing turns them). */
    public static boolean isFree(Appl2Model model, PhysicsFeature feature) {
        return ExpressionUtil.usesGlobalSystem(model, feature);
    }
}
