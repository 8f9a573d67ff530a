/*
 * Supplies the thin shell mode's pieces: HeatTransferSetup for features, temperature gradient
 * plots, ShellVariableDefaults for al and ak, the tag "htsh" and one temperature field.
 */
package com.zentaria.heat.radiation;

import com.zentaria.applapi.ApplField;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.heat.util.TemperatureGradientPlots;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

public class ThinShellApplMode extends ApplModeFactory {
   protected FeatureFactory createModeSetup(ApplMode mode) {
      return new HeatTransferSetup();
   }

   protected PostInfoMaker createFieldHelper(ApplMode mode) {
      return new TemperatureGradientPlots();
   }

   protected PropertyMaker createFeatureList(ApplMode mode) {
      return new ShellVariableDefaults();
   }

   protected String getModeTag() {
      return "htsh";
   }

   protected IApplField[] createFields(ApplMode mode) {
      return new ApplField[]{new ApplField(mode.getModelApplMode(), PhysicalQuantityID.TEMPERATURE)};
   }

   protected int getSpatialDimension(ApplMode mode) {
      // The shell works one dimension below the model, so with the 3D-only
      // ThinConductiveShellModel it works in 2D.
      return mode.getNSDims() - 1;
   }
}
