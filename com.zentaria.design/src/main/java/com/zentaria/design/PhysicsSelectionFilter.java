/*
 * A selection filter that decides whether another physics feature overwrites the owner feature at
 * a given entity dimension. Both features' application modes are looked up through the
 * multiphysics app, and features of unrelated modes are excluded before deferring to
 * OverwriteChecker.
 */
package com.zentaria.design;

import com.zentaria.applapi.MultiphysicsMode;
import com.zentaria.applapi.FeatureSelectionFilter;
import com.zentaria.design.util.OverwriteChecker;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.util.methods.ArrayUtil;

public class PhysicsSelectionFilter
  extends FeatureSelectionFilter
{
  public PhysicsSelectionFilter(Physics physics, PhysicsFeature ownerFeature)
  {
    super(physics, ownerFeature);
  }
  
  protected boolean matchesSelection(int edim, PhysicsFeature other) {
    // The physics app is cast to MultiphysicsMode, and each mode is looked up by the ID of its
    // feature's application mode.
    IApplMode ownerMode = ((MultiphysicsMode)this.physics.getApp()).getApplMode(this.ownerFeature.getApplfeature().getApplModeID().getID());
    
    IApplMode otherMode = ((MultiphysicsMode)this.physics.getApp()).getApplMode(other.getApplfeature().getApplModeID().getID());
    
    // Features of different modes only interact when the modes share a field.
    if ((ownerMode != null) && (otherMode != null) && (!ownerMode.equals(otherMode)) && 
      (!ArrayUtil.intersects(ownerMode.getFieldIDs(), otherMode.getFieldIDs())))
    {

      return false;
    }
    
    // The same mode, a mode that could not be found, or modes that share a field all fall through
    // to the overwrite check.
    return OverwriteChecker.isOverwritten(edim, this.physics, this.ownerFeature, other);
  }
}
