/*
 * Takes the ConductiveMediaFeatures list, removes every bG entry and appends a length value L
 * defaulting to "1[cm]". The inherited C value and default Maxwell feature keep their order.
 */
package com.zentaria.acdc.magnetics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.properties.ValueProperty;
import com.zentaria.maxwell.util.MaxwellDB;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.Iterator;

public class ThinSheetFeatures extends ConductiveMediaFeatures {
   public ThinSheetFeatures() {
   }

   @Override
   protected void addFeatures(ArrayList<ApplProp> feats, ApplMode applMode) throws FlException {
      super.addFeatures(feats, applMode);
      // Replace the inherited features with this tag by a length parameter
      ArrayList remove = new ArrayList();
      Iterator<ApplProp> iterator = feats.iterator();

      while (iterator.hasNext()) {
         ApplProp fm = iterator.next();
         if (fm.getName().equals(MaxwellDB.Res.bG.name())) {
            remove.add(fm);
         }
      }

      feats.removeAll(remove);
      feats.add(new ValueProperty(MaxwellDB.Var.L, "1[cm]", applMode));
   }
}
