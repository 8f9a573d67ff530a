/*
 * Supplies the features of a circuit mode: a fixed array of eighteen circuit features, no standard
 * features, and a resource name only for dimension -1. A fresh set of feature objects is built on
 * every call, all bound to the given mode.
 */
package com.zentaria.mph.modes;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.maxwell.util.SpiceDB;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

public class SpiceModeDefinition extends FeatureFactory {
   public SpiceModeDefinition() {
   }

   protected ApplFeature[] createPhysicsFeatures(ApplMode applMode) {
      // Several feature classes appear twice with different arguments: b and e each with two
      // SpiceDB resources, and q once for electric potential and once for current.
      return new ApplFeature[]{new com.zentaria.maxwell.a.circuit.h(applMode), new com.zentaria.maxwell.a.circuit.n(applMode), new com.zentaria.maxwell.a.circuit.j(applMode), new com.zentaria.maxwell.a.circuit.a(applMode), new com.zentaria.maxwell.a.circuit.d(applMode), new com.zentaria.maxwell.a.circuit.o(applMode), new com.zentaria.maxwell.a.circuit.b(SpiceDB.Res.l, applMode), new com.zentaria.maxwell.a.circuit.b(SpiceDB.Res.n, applMode), new com.zentaria.maxwell.a.circuit.e(SpiceDB.Res.o, applMode), new com.zentaria.maxwell.a.circuit.e(SpiceDB.Res.m, applMode), new com.zentaria.maxwell.a.circuit.f(applMode), new com.zentaria.maxwell.a.circuit.l(applMode), new com.zentaria.maxwell.a.circuit.i(applMode), new com.zentaria.maxwell.a.circuit.c(applMode), new com.zentaria.maxwell.a.circuit.k(applMode), new com.zentaria.maxwell.a.circuit.q(applMode, PhysicalQuantityID.ELECTRICPOTENTIAL), new com.zentaria.maxwell.a.circuit.q(applMode, PhysicalQuantityID.CURRENT), new com.zentaria.maxwell.a.circuit.m(applMode, PhysicalQuantityID.ELECTRICPOTENTIAL)};
   }

   protected ApplFeature[] createStdFeatures(ApplMode applMode) {
      // An empty array, not null, is returned, so the mode has no standard features.
      return new ApplFeature[0];
   }

   protected String[] getDomainNames(ApplMode applMode, DomainType type, int dim) {
      // Only dim -1 gets a name; every other dimension, 0 included, gets null.
      return dim == -1?new String[]{SpiceDB.Res.d.name()}:null;
   }
}
