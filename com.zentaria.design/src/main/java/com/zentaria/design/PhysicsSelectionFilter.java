package com.zentaria.design;

import com.zentaria.applapi.MultiphysicsMode;
import com.zentaria.applapi.FeatureSelectionFilter;
import com.zentaria.design.util.OverwriteChecker;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.util.methods.ArrayUtil;

/**
 * Filter deciding whether a feature of this or another mode overwrites the filtered feature.
 */
public class PhysicsSelectionFilter
  extends FeatureSelectionFilter
{
  public PhysicsSelectionFilter(Physics paramPhysics, PhysicsFeature paramPhysicsFeature)
  {
    super(paramPhysics, paramPhysicsFeature);
  }
  
  protected boolean matchesSelection(int edim, PhysicsFeature paramPhysicsFeature) {
    IApplMode localIApplMode1 = ((MultiphysicsMode)this.physics.getApp()).getApplMode(this.ownerFeature.getApplfeature().getApplModeID().getID());
    
    IApplMode localIApplMode2 = ((MultiphysicsMode)this.physics.getApp()).getApplMode(paramPhysicsFeature.getApplfeature().getApplModeID().getID());
    
    // Features of different modes only interact when the modes share a field.
    if ((localIApplMode1 != null) && (localIApplMode2 != null) && (!localIApplMode1.equals(localIApplMode2)) && 
      (!ArrayUtil.intersects(localIApplMode1.getFieldIDs(), localIApplMode2.getFieldIDs())))
    {

      return false;
    }
    
    return OverwriteChecker.isOverwritten(edim, this.physics, this.ownerFeature, paramPhysicsFeature);
  }
}
