/*
 * Defines an application mode that supports only zero-dimensional space, defaults to the material
 * frame and hands construction of its parts to a GeneralEdgeFactory. It declares no feature
 * makers, no variable makers and no license requirements, and accepts every ComAnalysisID value as
 * an analysis type.
 */
package com.zentaria.mph.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.FrameType;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

public class ModeDefinition extends ApplMode {
   protected ApplModeFactory getApplModeFactory() {
      // A new factory is created on every call.
      return new GeneralEdgeFactory();
   }

   public FrameType getDefaultFrameType() {
      return FrameType.material;
   }

   public SDimType[] supportedSDim() {
      return new SDimType[]{SDimType.ZEROD};
   }

   public FeatureMaker[] getFeatureMakers() throws FlException {
      return new FeatureMaker[0];
   }

   public AnalysisID[] getValidAnalysisTypes() {
      // Every ComAnalysisID value is returned, so no analysis type is excluded for this mode.
      return ComAnalysisID.values();
   }

   public VariableMaker[] getVariableMakers() throws FlException {
      return new VariableMaker[0];
   }

   protected LicenseType[] licenseRequirements(AnalysisID id, SDimType type) {
      return new LicenseType[0];
   }
}
