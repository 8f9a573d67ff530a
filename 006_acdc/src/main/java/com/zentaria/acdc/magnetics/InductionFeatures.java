package com.zentaria.acdc.magnetics;

import com.zentaria.applapi.ApplDefaultFeatures;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureTemplate;
import com.zentaria.applapi.features.ParameterFeature;
import com.zentaria.maxwell.makers.MaxwellDefaultFeature;
import com.zentaria.maxwell.util.MaxwellDB;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

/**
 * Default features for the induction mode: a parameter in planar 2D only, then the Maxwell default
 * feature.
 */
public class InductionFeatures extends ApplDefaultFeatures {
   public InductionFeatures() {
   }

   protected void addFeatures(ArrayList<FeatureTemplate> feats, ApplMode applMode) throws FlException {
      if (applMode.getNSDims() == 2) {
         if (!applMode.getSDimType().isAxi()) {
            feats.add(new ParameterFeature(MaxwellDB.Var.C, "1", applMode));
         }
      }

      feats.add(new MaxwellDefaultFeature(applMode, false));
   }
}
