/*
 * Carries expression context for one physics-related model entity. The constructor fixes, from the
 * entity's type, the spatial dimension that resolveEdim() later returns, along with an
 * auto-complete flag. The scope is the entity's short dotted scope, and the section tool bar is
 * always excluded.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.Coordsys;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.physics.MultiphysicsCoupling;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.dbimodel.physics.PhysicsProp;
import com.zentaria.model.operations.EntityExpressionInfo;

public class PhysicsExpressionInfo
  extends EntityExpressionInfo
{
  private int expressionDim = -1;
  private boolean addAutoCompleteOnly;
  
  /**
   * The cast throws ClassCastException if the container is not a ModelEntity; this path always
   * sets auto-complete-only to true.
   */
  public PhysicsExpressionInfo(ParameterContainer container) {
    this((ModelEntity)container, true);
  }
  
  public PhysicsExpressionInfo(ModelEntity entity, boolean addAutoCompleteOnly) {
    super(entity);
    this.addAutoCompleteOnly = addAutoCompleteOnly;
    
    // The first matching type wins. Physics and PhysicsProp use their application's maximum space
    // dimension, and a Coordsys with a selection uses that selection's dimension. Any other type
    // is rejected, so the -1 default is always overwritten.
    if ((entity instanceof Physics)) {
      this.expressionDim = ((Physics)entity).getApp().getSDimMax();
    }
    else if ((entity instanceof PhysicsFeature)) {
      this.expressionDim = ((PhysicsFeature)entity).getEdim();
    } else if ((entity instanceof PhysicsProp)) {
      this.expressionDim = ((PhysicsProp)entity).getApplmode().getApp().getSDimMax();
    }
    else if ((entity instanceof MultiphysicsCoupling)) {
      this.expressionDim = ((MultiphysicsCoupling)entity).getEdim();
    }
    else if ((entity instanceof Coordsys)) {
      this.expressionDim = (((Coordsys)entity).hasSelection() ? ((Coordsys)entity).selection().getDim() : ((Coordsys)entity).getDimension());
    }
    else {
      throw new IllegalArgumentException("Wrong entity type.");
    }
  }
  
  /**
   * Ignores its argument; expressionDim is computed only in the constructor.
   */
  public void setEntity(ModelEntity entity)
  {
  }
  
  public int resolveEdim() {
    return this.expressionDim;
  }
  
  public boolean isAddAutoCompleteOnly() {
    return this.addAutoCompleteOnly;
  }
  
  public boolean includeSectionToolBar() {
    return false;
  }
  
  public String getScope() {
    return getEntity().shortScopeDot();
  }
}
