/*
 * Holds what a navigator provider knows about one interface: its ID, a description string, a
 * numeric order and optional license sets. The licenses stay null until setLicenses is called, and
 * subclasses override isAlwaysListed to keep an entry listed.
 */
package com.zentaria.guiappl.modnav;

import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.util.license.LicenseType;

public class PhysicsInfo
{
  private ApplModeID applModeID;
  private String descr;
  private double order;
  private LicenseType[][] licenses;

  public PhysicsInfo(ApplModeID applModeID, String descr, double order)
  {
    this.applModeID = applModeID;
    this.descr = descr;
    this.order = order;
  }

  public void setLicenses(LicenseType[][] licenses) {
    this.licenses = licenses;
  }

  public LicenseType[][] getLicenses() {
    return this.licenses;
  }

  public ApplModeID getApplModeID()
  {
    return this.applModeID;
  }

  public String getDescr() {
    return this.descr;
  }

  public double getOrder() {
    return this.order;
  }

  public boolean isAlwaysListed() {
    return false;
  }
}
