/*
 * Ties a field of a physics to the dependent variable declaration feature that describes its
 * discretization, and rejects any other kind of feature on construction.
 */
package com.zentaria.design;

import com.zentaria.applapi.ApplField;
import com.zentaria.design.util.OperationID;
import com.zentaria.model.applapi.IDiscretizationInfo;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.Physics;

/** Field declared by a dependent variable declaration property feature. */
public class DependentVariableDeclaration extends ApplField
                                                 implements DiscretizedField {
  
  private DependentVariableDiscretization discretization;
  
  /** @throws IllegalArgumentException if the feature is not a dependent variable declaration */
  public DependentVariableDeclaration(
    Physics physics, 
    String internalName, 
    String  summeryText, 
    IPhysicalQuantity qty,
    String namingStem,
    PropFeature feature) {
    // The superclass constructor must run first, so the base field already exists when the check
    // below rejects a feature.
    super(physics, internalName, summeryText, qty, namingStem);
    if(!OperationID.DEPENDENT_VARIABLE_DECLARATION.matches(feature)) {
      throw new IllegalArgumentException(
        "Propfeature does not represent a dependent variable declaration."
      );
    }
    // The discretization receives this field while it is still being constructed;
    // getDiscretization then returns this same object on every call.
    discretization = new DependentVariableDiscretization(feature, this);
  }
  
  public IDiscretizationInfo getDiscretization() {
    return discretization;
  }
}
