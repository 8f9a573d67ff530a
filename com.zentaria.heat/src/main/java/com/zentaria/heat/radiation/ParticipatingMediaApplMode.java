/*
 * Configures the participating media radiation mode. It supplies the feature setup, plot helper
 * and additional feature list, the mode tag "rpm" and a single radiative intensity field. The
 * field is a component set whose sizes depend on the space dimension. The mode's spatial dimension
 * is the model's number of space dimensions.
 */
package com.zentaria.heat.radiation;

import com.zentaria.applapi.ApplField;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.ComponentSetField;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.heat.util.HeatFluxPlots;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

public class ParticipatingMediaApplMode extends ApplModeFactory {
   protected FeatureFactory createModeSetup(ApplMode mode) {
      return new ParticipatingMediaSetup();
   }

   protected PostInfoMaker createFieldHelper(ApplMode mode) {
      return new HeatFluxPlots();
   }

   protected PropertyMaker createFeatureList(ApplMode mode) {
      return new HeatAdditionalFeatures();
   }

   protected String getModeTag() {
      return "rpm";
   }

   protected IApplField[] createFields(ApplMode mode) {
      ApplField field;
      if (mode.getNSDims() == 3) {
         // In 3D the four choices labelled #S2 to #S8 give 8, 24, 48 and 80 components, and the
         // trailing 24 equals the #S4 entry.
         field = new ComponentSetField(mode.getModelApplMode(), PhysicalQuantityID.RADIATIVEINTENSITY.varName(), PhysicalQuantityID.RADIATIVEINTENSITY.descr(), PhysicalQuantityID.RADIATIVEINTENSITY, new int[]{8, 24, 48, 80}, new String[]{"#S2", "#S4", "#S6", "#S8"}, 24);
      } else {
         // Any dimension other than 3 uses exactly half the 3D counts (4, 12, 24 and 40), and the
         // trailing 12 again equals the #S4 entry.
         field = new ComponentSetField(mode.getModelApplMode(), PhysicalQuantityID.RADIATIVEINTENSITY.varName(), PhysicalQuantityID.RADIATIVEINTENSITY.descr(), PhysicalQuantityID.RADIATIVEINTENSITY, new int[]{4, 12, 24, 40}, new String[]{"#S2", "#S4", "#S6", "#S8"}, 12);
      }

      ((ComponentSetField)field).setTitle("Discrete_ordinates_method");
      return new ApplField[]{field};
   }

   protected int getSpatialDimension(ApplMode mode) {
      return mode.getNSDims();
   }
}
