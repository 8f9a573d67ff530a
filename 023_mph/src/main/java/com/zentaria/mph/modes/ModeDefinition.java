package com.zentaria.mph.modes;

import com.zentaria.applapi.ad;
import com.zentaria.applapi.ae;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.FrameType;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

/**
 * Definition that supports only 0D, accepts every analysis type, and has no feature makers,
 * variable makers or license requirements.
 */
public class ModeDefinition extends com.zentaria.applapi.e {
   protected ae getApplModeFactory() {
      return new GeneralEdgeFactory();
   }

   public FrameType getDefaultFrameType() {
      return FrameType.material;
   }

   public SDimType[] supportedSDim() {
      return new SDimType[]{SDimType.ZEROD};
   }

   public ad[] getFeatureMakers() throws FlException {
      return new ad[0];
   }

   public AnalysisID[] getValidAnalysisTypes() {
      // All analysis ids are valid, so no study type is filtered out here.
      return ComAnalysisID.values();
   }

   public com.zentaria.applapi.l[] getVariableMakers() throws FlException {
      return new com.zentaria.applapi.l[0];
   }

   protected LicenseType[] licenseRequirements(AnalysisID id, SDimType type) {
      return new LicenseType[0];
   }
}
