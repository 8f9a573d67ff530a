/*
 * Turns each HeatApplModeID into the ApplMode object that implements it, as the heat provider for
 * AbstractApplModeCreatorProvider. Most IDs get a HeatApplication. Some of these are anonymous
 * subclasses that change the license requirements or the supported space dimensions. Three IDs map
 * to their own model classes.
 */
package com.zentaria.heat.util;

import com.zentaria.applapi.AbstractApplModeCreatorProvider;
import com.zentaria.applapi.ApplMode;
import com.zentaria.heat.radiation.HeatApplication;
import com.zentaria.heat.radiation.ParticipatingMediaRadiationModel;
import com.zentaria.heat.radiation.SurfaceToSurfaceRadiation;
import com.zentaria.heat.radiation.ThinConductiveShellModel;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.IApplModeCreator;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.util.license.LicenseType;

import java.util.List;

public class HeatApplModeCreator extends AbstractApplModeCreatorProvider
{
  /**
   * Every enum constant is registered, whatever the requested type.
   */
  public ApplModeID[] registerApplModeIDs(IApplModeCreator.TYPE theType)
  {
    return HeatApplModeID.values(); } 
  @Override
  public ApplMode create(ApplModeID theApplModeId) {
    ApplMode anApplication = null;

    // The cast throws ClassCastException for an ApplModeID that is not a HeatApplModeID.
    HeatApplModeID anModeId = (HeatApplModeID)theApplModeId;
    // All nine constants have a case, so no HeatApplModeID reaches the return with null.
    switch (anModeId) {
    case HeatTransferInFluids:
    case HeatTransfer:
      anApplication = new HeatApplication();
      break;
    case HeatTransferWithSurfaceToSurface:
    case BioHeat:
      // These modes only need the HEAT_TRANSFER license, whatever the analysis or dimension.
      anApplication = new HeatApplication()
      {
        @Override
        protected LicenseType[] licenseRequirements(AnalysisID theAnalysisID, SDimType theSDimType)
        {
          return new LicenseType[] { LicenseType.HEAT_TRANSFER };
        }
      };
      break;
    case PorousMediaHeat:
      // Porous media heat lists seven license types in its requirement.
      anApplication = new HeatApplication()
      {
        @Override
        protected LicenseType[] licenseRequirements(AnalysisID theAnalysisID, SDimType theSDimType)
        {
          return new LicenseType[] { LicenseType.HEAT_TRANSFER, LicenseType.SUBSURFACE_FLOW, LicenseType.CHEM, LicenseType.CFD, LicenseType.BATTERIES, LicenseType.ELECTRODEPOSITION, LicenseType.CORROSION };
        }
      };
      break;
    case HeatTransferWithRadiationInParticipatingMedia:
      anApplication = new HeatApplication()
      {
        @Override
        protected LicenseType[] licenseRequirements(AnalysisID theAnalysisID, SDimType theSDimType) {
          return new LicenseType[] { LicenseType.HEAT_TRANSFER };
        }
        // This mode offers only 2D and 3D.
        public SDimType[] supportedSDim() {
          return new SDimType[] { SDimType.TWOD, SDimType.THREED };
        }
      };
      break;
    case Radiation:
      anApplication = new SurfaceToSurfaceRadiation();
      break;
    case ParticipatingMediaRadiation:
      anApplication = new ParticipatingMediaRadiationModel();
      break;
    case HeatTransferInThinShells:
      // This is the last case, so no break is needed.
      anApplication = new ThinConductiveShellModel();
    }

    return anApplication;
  }
  public void update(List<ApplModeID> oldApplModes, List<ApplModeID> newApplModes) {
  }

  protected String getBasePackage() {
    return "com.zentaria.heat";
  }

  public String getProviderDescription() {
    // The provider description is "#" followed by the heat transfer product tag.
    return "#" + LicenseType.HEAT_TRANSFER.getProductTag();
  }
}
