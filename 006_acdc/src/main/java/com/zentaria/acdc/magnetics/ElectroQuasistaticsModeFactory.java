package com.zentaria.acdc.magnetics;

import com.zentaria.applapi.ApplDefaultFeatures;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.PhysicsFeatureSet;

/**
 * Electrostatics factory reused with magnetic-fields features and defaults, under the "eqs"
 * prefix.
 */
public class ElectroQuasistaticsModeFactory extends ElectrostaticsModeFactory {
   public ElectroQuasistaticsModeFactory() {
   }

   @Override
   protected PhysicsFeatureSet createFeatureSet(ApplMode applMode) {
      return new MagneticFieldsFeatureSet();
   }

   @Override
   protected ApplDefaultFeatures createApplMode(ApplMode applMode) {
      return new MagneticFieldsDefaultMode();
   }

   @Override
   protected String getPrefix() {
      return "eqs";
   }
}
