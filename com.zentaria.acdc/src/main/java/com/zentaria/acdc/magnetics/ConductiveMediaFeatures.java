/*
 * Builds the property list for a conduction mode and only ever appends to the caller's list, so a
 * subclass can call it first and then edit the result. The entries are a boolean property bG gated
 * by the ACDC license, a C value of "1" that only planar 2D geometry gets, and a default Maxwell
 * feature placed last.
 */
package com.zentaria.acdc.magnetics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyHandler;
import com.zentaria.applapi.handler.FeaturePropertyHandler;
import com.zentaria.applapi.properties.BooleanProperty;
import com.zentaria.applapi.properties.ValueProperty;
import com.zentaria.maxwell.features.MaterialPropertyMaker;
import com.zentaria.maxwell.makers.MaxwellDefaultFeature;
import com.zentaria.maxwell.util.MaxwellDB;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.physics.PhysicsProp;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

import java.util.ArrayList;

public class ConductiveMediaFeatures extends com.zentaria.applapi.PropertyMaker {
   public ConductiveMediaFeatures() {
   }

   protected void addFeatures(ArrayList<ApplProp> feats, ApplMode applMode) throws FlException {
      // The anonymous subclass overrides createMakers to return two material-property handlers.
      // Both are named after bG; one targets entry x and the other entry c.
      BooleanProperty azim = new BooleanProperty(MaxwellDB.Res.bG, false, applMode, new SDimType[0]) {
         protected PropertyHandler[] createMakers(ApplMode applMod, PhysicsProp prop) {
            return new FeaturePropertyHandler[]{new MaterialPropertyMaker(MaxwellDB.Res.bG.name(), applMod, MaxwellDB.Res.x.name()), new MaterialPropertyMaker(MaxwellDB.Res.bG.name(), applMod, MaxwellDB.Res.c.name())};
         }
      };
      azim.setLicenses("1", new LicenseType[]{LicenseType.ACDC});
      feats.add(azim);
      // Nested test: only 2D geometry that is not axisymmetric gets C. Axisymmetric 2D and any
      // other dimension skip straight to the default feature.
      if (applMode.getNSDims() == 2) {
         if (!applMode.getSDimType().isAxi()) {
            feats.add(new ValueProperty(MaxwellDB.Var.C, "1", applMode));
         }
      }

      feats.add(new MaxwellDefaultFeature(applMode, false));
   }
}
