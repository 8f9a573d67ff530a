/*
 * Adds property entries for an electric mode. In 2D it offers a choice r among bm, aE and cr,
 * defaulting to bm, with aE and cr each gated by the ACDC license. Planar 2D also gets a C value
 * of "1". Every dimension then gets a value property b, set to the name of bY, whose factory is an
 * ElectricVariableMaker.
 */
package com.zentaria.acdc.magnetics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.properties.ChoiceProperty;
import com.zentaria.applapi.properties.ValueProperty;
import com.zentaria.maxwell.makers.ElectricVariableMaker;
import com.zentaria.maxwell.util.MaxwellDB;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

import java.util.ArrayList;

public class ElectrostaticsFeatures extends PropertyMaker {
   public ElectrostaticsFeatures() {
   }

   protected void addFeatures(ArrayList<ApplProp> feats, ApplMode applMode) throws FlException {
      if (applMode.getNSDims() == 2) {
         // The default bm carries no license requirement, so only choosing aE or cr needs ACDC.
         ChoiceProperty azim = new ChoiceProperty(MaxwellDB.Res.r.name(), MaxwellDB.Res.r.descr(), new ResourceDataBase[]{MaxwellDB.Res.bm, MaxwellDB.Res.aE, MaxwellDB.Res.cr}, MaxwellDB.Res.bm, applMode, new SDimType[0]);
         azim.setLicenses(MaxwellDB.Res.aE.name(), new LicenseType[]{LicenseType.ACDC});
         azim.setLicenses(MaxwellDB.Res.cr.name(), new LicenseType[]{LicenseType.ACDC});
         feats.add(azim);
         if (!applMode.getSDimType().isAxi()) {
            feats.add(new ValueProperty(MaxwellDB.Var.C, "1", applMode));
         }
      }

      // The anonymous subclass overrides createFactory to return an ElectricVariableMaker for this
      // value.
      feats.add(new ValueProperty(MaxwellDB.Var.b, MaxwellDB.Res.bY.name(), applMode) {
         protected ValueProperty.Maker createFactory() {
            return new ElectricVariableMaker();
         }
      });
   }
}
