/*
 * Supplies the feature set for an application mode: a list of physics features, two standard
 * features, no general feature, and resource names for entities of the mode's top dimension and
 * the one below it. The physics list gets three extra features only when the mode's ID is
 * MovingMesh.
 */
package com.zentaria.mph.modes;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.mph.util.MphApplModeID;
import com.zentaria.physics.b.BoundaryMeshDisplacement;
import com.zentaria.physics.util.PhysicsDB;

import java.util.Vector;

public class CommonPhysicsMode extends FeatureFactory {
   protected ApplFeature[] createPhysicsFeatures(ApplMode applMode) {
      Vector features = new Vector();
      features.add(new com.zentaria.physics.b.DomainDeformation(applMode));
      features.add(new BoundaryMeshDisplacement(applMode));
      features.add(new com.zentaria.physics.b.f(applMode));
      features.add(new com.zentaria.physics.b.l(applMode));
      features.add(new com.zentaria.physics.b.s(applMode));
      // Only the MovingMesh mode adds these three, so it ends with eight physics features; any
      // other mode gets five.
      if(applMode.getApplModeID().equals(MphApplModeID.MovingMesh)) {
         features.add(new com.zentaria.physics.b.d(applMode));
         features.add(new com.zentaria.physics.b.t(applMode));
         features.add(new com.zentaria.physics.b.p(applMode));
      }

      // The Vector is raw, so the cast is needed; passing a zero-length array lets toArray
      // allocate an ApplFeature array of the right size.
      return (ApplFeature[])features.toArray(new ApplFeature[0]);
   }

   protected ApplFeature[] createStdFeatures(ApplMode applMode) {
      return new ApplFeature[]{new com.zentaria.applapi.stdfeatures.e(applMode), new com.zentaria.applapi.stdfeatures.h(applMode)};
   }

   protected ApplFeature createGeneralFeature(ApplMode applMode) {
      // No general feature is built here, so callers get null.
      return null;
   }

   protected String[] getDomainNames(ApplMode applMode, DomainType type, int dim) {
      DomainClassifier domainClassifier = applMode.getDomainClassifier();
      // Example: with getSDimMax() of 3, dim 3 can match as a domain and dim 2 as a boundary,
      // while dim 1 or 0 falls through to null.
      boolean isDomain = dim == applMode.getSDimMax() && domainClassifier.matches(type, DomainType.DOMAIN, dim);
      boolean isBoundary = dim == applMode.getSDimMax() - 1 && domainClassifier.matches(type, DomainType.BOUNDARY, dim);
      if(isDomain) {
         return new String[]{PhysicsDB.Res.ag.name()};
      } else {
         return isBoundary?new String[]{PhysicsDB.Res.au.name()}:null;
      }
   }
}
