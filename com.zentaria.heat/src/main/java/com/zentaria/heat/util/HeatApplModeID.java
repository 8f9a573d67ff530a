/*
 * Lists the heat application modes, each with a description key that getDescr returns. getID
 * returns the constant's own name. The remaining ApplModeID accessors return null, or false for
 * madeByPhysicsInterfaceBuilder, so their values are left to other code. The mode objects
 * themselves are built by HeatApplModeCreator, which switches on these constants.
 */
package com.zentaria.heat.util;

import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.util.license.LicenseType;

public enum HeatApplModeID
  implements ApplModeID
{
  HeatTransfer("Heat_transfer_in_solids"), 
  HeatTransferInFluids("Heat_transfer_in_fluids"), 
  BioHeat("Bioheat_transfer"), 
  PorousMediaHeat("Heat_transfer_in_porous_media"), 
  HeatTransferWithSurfaceToSurface("Heat_transfer_with_surface-to-surface_radiation"), 
  HeatTransferWithRadiationInParticipatingMedia("Heat_transfer_with_radiation_in_participating_media"), 
  Radiation("Surface_to_surface_radiation"), 
  ParticipatingMediaRadiation("Radiation_in_participating_media"), 
  HeatTransferInThinShells("Heat_transfer_in_thin_shells");

  /**
   * The description key is set once through the constructor and never changes.
   */
  private String descr;

  private HeatApplModeID(String theDescr) {
    this.descr = theDescr;
  }

  public String getDescr() {
    return this.descr;
  }

  /**
   * The ID is the enum constant name, so renaming a constant changes the ID.
   */
  public String getID()
  {
    return name();
  }

  public String getCustomizedGuiID()
  {
    return null;
  }

  public LicenseType[][] getLicenseRequirements(SDimType theSdimIn)
  {
    return null;
  }

  public SDimType[] getSupportedSDim()
  {
    return null;
  }

  public String[] getContainingPhysicsIDs()
  {
    return null;
  }

  public boolean madeByPhysicsInterfaceBuilder()
  {
    return false;
  }

  public String getIcon() {
    return null;
  }

  public String getDefaultIdentifier() {
    return null;
  }
}
