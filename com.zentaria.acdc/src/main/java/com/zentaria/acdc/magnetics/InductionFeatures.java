/*
 * Adds property entries for the induction mode: a C value of "1" only for planar 2D geometry, then
 * a default Maxwell feature for every dimension. Unlike ConductiveMediaFeatures, it adds no bG
 * property.
 */
package com.zentaria.acdc.magnetics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.properties.ValueProperty;
import com.zentaria.maxwell.makers.MaxwellDefaultFeature;
import com.zentaria.maxwell.util.MaxwellDB;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class InductionFeatures extends PropertyMaker {
   public InductionFeatures() {
   }

   protected void addFeatures(ArrayList<ApplProp> feats, ApplMode applMode) throws FlException {
      if (applMode.getNSDims() == 2) {
         if (!applMode.getSDimType().isAxi()) {
            feats.add(new ValueProperty(MaxwellDB.Var.C, "1", applMode));
         }
      }

      feats.add(new MaxwellDefaultFeature(applMode, false));
   }
}
