package com.zentaria.mph.modes;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.maxwell.util.SpiceDB;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * Feature definitions for the SPICE mode; it adds no second feature list.
 */
public class SpiceModeDefinition extends FeatureFactory {
   public SpiceModeDefinition() {
   }

   protected ApplFeature[] createPhysicsFeatures(ApplMode applMode) {
      // Some feature classes appear twice with different resource keys or physical quantities, so
      // the array holds separate instances of them.
      return new ApplFeature[]{new com.zentaria.maxwell.a.a.h(applMode), new com.zentaria.maxwell.a.a.n(applMode), new com.zentaria.maxwell.a.a.j(applMode), new com.zentaria.maxwell.a.a.a(applMode), new com.zentaria.maxwell.a.a.d(applMode), new com.zentaria.maxwell.a.a.o(applMode), new com.zentaria.maxwell.a.a.b(SpiceDB.Res.l, applMode), new com.zentaria.maxwell.a.a.b(SpiceDB.Res.n, applMode), new com.zentaria.maxwell.a.a.e(SpiceDB.Res.o, applMode), new com.zentaria.maxwell.a.a.e(SpiceDB.Res.m, applMode), new com.zentaria.maxwell.a.a.f(applMode), new com.zentaria.maxwell.a.a.l(applMode), new com.zentaria.maxwell.a.a.i(applMode), new com.zentaria.maxwell.a.a.c(applMode), new com.zentaria.maxwell.a.a.k(applMode), new com.zentaria.maxwell.a.a.q(applMode, PhysicalQuantityID.ELECTRICPOTENTIAL), new com.zentaria.maxwell.a.a.q(applMode, PhysicalQuantityID.CURRENT), new com.zentaria.maxwell.a.a.m(applMode, PhysicalQuantityID.ELECTRICPOTENTIAL)};
   }

   protected ApplFeature[] createStdFeatures(ApplMode applMode) {
      return new ApplFeature[0];
   }

   protected String[] getDomainNames(ApplMode applMode, DomainType type, int dim) {
      // Only dim -1 gets a resource name; every real entity dimension returns null.
      return dim == -1?new String[]{SpiceDB.Res.d.name()}:null;
   }
}
