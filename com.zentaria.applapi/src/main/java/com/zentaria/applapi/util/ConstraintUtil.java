package com.zentaria.applapi.util;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * What a constraining feature's makers test of the feature and build of its quantity.
 */
public final class ConstraintUtil {

    private ConstraintUtil() {
    }

    /** Whether the feature is a weak constraint (on the entities or on pairs). */
    public static boolean isWeakConstraint(Appl2Model model, PhysicsFeature feature) {
        String id = feature.getApplfeatureID();
        return VariableDB.ApiRes.K.name().equals(id) || VariableDB.ApiRes.as.name().equals(id);
    }

    /** Whether the feature is a pointwise constraint (on the entities or on pairs). */
    public static boolean isPointwiseConstraint(Appl2Model model, PhysicsFeature feature) {
        String id = feature.getApplfeatureID();
        return VariableDB.ApiRes.L.name().equals(id) || VariableDB.ApiRes.ai.name().equals(id);
    }

    /** The quantity's components along the axes (one a row): the constrained components. */
    public static Expression combine(Expression quantity, Expression axes) {
        return ExpressionUtil.transform(quantity, axes);
    }
}
