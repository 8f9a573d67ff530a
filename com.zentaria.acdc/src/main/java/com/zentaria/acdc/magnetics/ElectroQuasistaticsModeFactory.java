/*
 * Reuses ElectrostaticsModeFactory and overrides three pieces: MagneticFieldsFeatureSet as the
 * feature set, MagneticFieldsDefaultMode as the property maker, and "eqs" as the prefix.
 */
package com.zentaria.acdc.magnetics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.PropertyMaker;

public class ElectroQuasistaticsModeFactory extends ElectrostaticsModeFactory {
   public ElectroQuasistaticsModeFactory() {
   }

   @Override
   protected FeatureFactory createFeatureSet(ApplMode applMode) {
      return new MagneticFieldsFeatureSet();
   }

   @Override
   protected PropertyMaker createApplMode(ApplMode applMode) {
      return new MagneticFieldsDefaultMode();
   }

   @Override
   protected String getPrefix() {
      return "eqs";
   }
}
