/*
 * Defines a mode limited to stationary and transient studies in the spatial frame, whose child
 * modes come from WallDistanceInterface. It adds no features of its own and contributes only the
 * standard variables. It requires no license types for any study or space dimension, so all other
 * behavior is inherited from ApplMode.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.makers.StandardVariableMaker;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.FrameType;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

public class StationaryTransientMode extends ApplMode {
   public StationaryTransientMode() {
   }

   protected ApplModeFactory getApplModeFactory() {
      return new WallDistanceInterface();
   }

   public FrameType getDefaultFrameType() {
      return FrameType.spatial;
   }

   public FeatureMaker[] getFeatureMakers() throws FlException {
      return new FeatureMaker[0];
   }

   public VariableMaker[] getVariableMakers() throws FlException {
      return new VariableMaker[]{new StandardVariableMaker()};
   }

   public AnalysisID[] getValidAnalysisTypes() {
      return new AnalysisID[]{ComAnalysisID.Stationary, ComAnalysisID.Transient};
   }

   protected LicenseType[] licenseRequirements(AnalysisID id, SDimType type) {
      return new LicenseType[0];
   }
}
