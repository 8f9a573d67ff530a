package com.zentaria.applapi.mapping;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.conditions.PeriodicCondition;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * Maps a vector or a matrix between the source and the destination of a periodic feature of an
 * interface: each entry through the condition's map; the source and destination share the frame's
 * axes (PeriodicCondition.transformSource), so the entries are taken as they are.
 */
public class PairMapper {

    private final PeriodicCondition condition;

    public PairMapper(ApplMode mode) {
        this.condition = new PeriodicCondition(mode);
    }

    public Expression srcToDstVector(ApplMode mode, PhysicsFeature feature, Expression vector) {
        return map(feature, vector, true);
    }

    public Expression srcToDstMatrix(ApplMode mode, PhysicsFeature feature, Expression matrix) {
        return map(feature, matrix, true);
    }

    public Expression dstToSrcVector(ApplMode mode, PhysicsFeature feature, Expression vector) {
        return map(feature, vector, false);
    }

    public Expression dstToSrcMatrix(ApplMode mode, PhysicsFeature feature, Expression matrix) {
        return map(feature, matrix, false);
    }

    /** Each entry of the expression through the feature's map to the destination (or back). */
    private Expression map(PhysicsFeature feature, Expression expr, boolean toDestination) {
        return expr.wrap(this.condition.getSourceMap(feature, toDestination));
    }
}
