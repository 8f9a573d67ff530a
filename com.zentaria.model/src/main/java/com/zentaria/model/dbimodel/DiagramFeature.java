/*
 * Declares a diagram item that can be linked to a physics feature, which is read and replaced
 * through a get/set pair.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.physics.PhysicsFeature;

@PrimitiveModelEntity.TypeDoc("A diagram feature is an object that has a visual representation in a diagram")
public interface DiagramFeature extends PropFeature {

  PhysicsFeature getPhysicsFeature();

  void setPhysicsFeature(PhysicsFeature physicsFeature);

}
