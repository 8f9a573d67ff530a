package com.zentaria.applapi;

import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * When a feature may be added to an interface (or under a feature): a feature that names a
 * condition is offered only where it is satisfied.
 */
public interface FeatureCondition {

    boolean isSatisfied(Physics physics, PhysicsFeature parent);
}
