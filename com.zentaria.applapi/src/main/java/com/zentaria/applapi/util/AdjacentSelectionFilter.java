package com.zentaria.applapi.util;

import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * The selection filter of a feature on entities of a lower dimension than the interface's own
 * (the edges and points of a shell's surfaces): those adjacent to the interface's entities of
 * dimension dim.
 */
public class AdjacentSelectionFilter extends DimensionSelectionFilter {

    public AdjacentSelectionFilter(Physics physics, PhysicsFeature feature, int[] dims, boolean onBoundaries, int edim,
            int dim) {
        super(physics, feature, dims, onBoundaries, edim, dim);
    }
}
