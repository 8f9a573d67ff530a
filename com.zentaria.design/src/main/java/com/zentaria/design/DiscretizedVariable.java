/*
 * A multi-component field, with its count passed to the base class, that carries a
 * DependentVariableDiscretization built from its declaring feature. The feature must be a
 * dependent variable declaration, or the constructor throws IllegalArgumentException.
 */
package com.zentaria.design;

import com.zentaria.applapi.MultiApplField;
import com.zentaria.design.util.OperationID;
import com.zentaria.model.applapi.IDiscretizationInfo;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.Physics;

public class DiscretizedVariable
  extends MultiApplField
  implements DiscretizedField
{
  private DependentVariableDiscretization discretization;
  
  public DiscretizedVariable(Physics physics, String name, String descr, IPhysicalQuantity quantity, String fieldName, int count, PropFeature feature)
  {
    super(physics, name, descr, quantity, fieldName, count);
    
    if (!OperationID.DEPENDENT_VARIABLE_DECLARATION.matches(feature)) {
      throw new IllegalArgumentException("Propfeature does not represent a dependent variable declaration.");
    }
    
    // Created once here, with this field passed in; it is the object that getDiscretization
    // returns.
    this.discretization = new DependentVariableDiscretization(feature, this);
  }
  
  public IDiscretizationInfo getDiscretization() {
    return this.discretization;
  }
}
