/*
 * Selection filter that accepts a physics feature when the overwrite checker reports it as
 * overwritten at the given dimension.
 */
package com.zentaria.design;

import com.zentaria.applapi.FeatureSelectionFilter;
import com.zentaria.design.util.OverwriteChecker;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;

/** Selection filter whose check is done by {@link OverwriteChecker}.
 */
public class PhysicsSelectionFilter2 extends FeatureSelectionFilter {

  public PhysicsSelectionFilter2(Physics phys, PhysicsFeature phf) {
    super(phys, phf);
  }

  /**
   * physics and ownerFeature are inherited fields of FeatureSelectionFilter.
   */
  protected boolean matchesSelection(int sd, PhysicsFeature phyFeat) {
    return OverwriteChecker.isOverwritten(
      sd,
      physics, 
      ownerFeature, 
      phyFeat
    );
  }
}
