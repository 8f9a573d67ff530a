package com.zentaria.design.util;

import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.design.ContributingPhysics;
import com.zentaria.design.PhysicsFeatureDescriptor;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.util.methods.ArrayUtil;

/**
 * Checks if a {@link PhysicsFeature} is overwritten by another.
 */
public class OverwriteChecker {

  /**
   * Checks if the overwrittenPhysics is flagged as overwritten by the testOverwriterPhysics
   * 
   * @return <code>true</code> if the testOverwriterPhysics overwrites the overwrittenPhysics
   */
  public static boolean isOverwritten(
    final int physicsHierachy,
    final Physics physics,
    final PhysicsFeature overwrittenPhysics,
    final PhysicsFeature testOverwriterPhysics) {

    // Only an active tester on the same hierarchy level can overwrite. Anything else returns
    // false.
    if (testOverwriterPhysics.isActive() && (testOverwriterPhysics.getEdim() == physicsHierachy)) {
      // default features below the maximum space dimension are also compared
      // against the keys the other feature is overwritten by
      final boolean addDefault =
          overwrittenPhysics.isDefault() && (physicsHierachy < physics.getApp().getSDimMax());

      // keys the tested feature is overwritten by
      final String[] fdstrnOverrides =
          testOverwriterPhysics.getApplfeature().getOverwrittenBy(physics.getApp(), physicsHierachy);

      // keys the tested feature overwrites
      final String[] fdstrnOverwritten =
          testOverwriterPhysics.getApplfeature().getOverwrites(physics.getApp(), physicsHierachy);

      // keys the checked feature is overwritten by
      final String[] staticOverwrites =
          overwrittenPhysics.getApplfeature().getOverwrittenBy(physics.getApp(), physicsHierachy);

      // own key of the checked feature
      final String staticOverride;
      if (overwrittenPhysics.getApplfeature() instanceof ContributingPhysics) {
        staticOverride = ((ContributingPhysics)overwrittenPhysics.getApplfeature()).getFeatureKey();
      } else {
        // Any feature descriptor that is not a ContributingPhysics is assumed to be a
        // PhysicsFeatureDescriptor, so any other type throws ClassCastException.
        staticOverride = ((PhysicsFeatureDescriptor)overwrittenPhysics.getApplfeature()).getOverrideKey();
      }
      if (ArrayUtil.contains(fdstrnOverwritten, staticOverride)) {
        // the tested feature overwrites the key of this feature
        return true;
      }

      if (FlStringUtil.containsAny(fdstrnOverwritten, staticOverwrites)) {
        // the tested feature overwrites one of the keys this feature is overwritten by
        return true;
      }

      // A shared overwritten-by key counts only for default features below the maximum space
      // dimension.
      if (addDefault && FlStringUtil.containsAny(fdstrnOverrides, staticOverwrites)) {
        // both features share a key they are overwritten by
        return true;
      }
    }

    return false;
  }
}
