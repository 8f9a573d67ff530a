/*
 * Configures a conductive-media-derived interface that builds its parts through
 * ShellCurrentsModeFactory. It is offered in 2D, axisymmetric 2D and 3D, and it requires the ACDC
 * license whatever the study type or dimension.
 */
package com.zentaria.acdc.magnetics;

import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.util.license.LicenseType;

public class InductionCurrentsApplMode extends ConductiveMediaMode {
  @Override
  protected ApplModeFactory getApplModeFactory() {
    return new ShellCurrentsModeFactory();
  }

  public SDimType[] supportedSDim() {
    return new SDimType[] { SDimType.TWOD, SDimType.AXI2D, SDimType.THREED };
  }

  @Override
  protected LicenseType[] licenseRequirements(AnalysisID studyType, SDimType sdim)
  {
    return new LicenseType[] { LicenseType.ACDC };
  }
}
