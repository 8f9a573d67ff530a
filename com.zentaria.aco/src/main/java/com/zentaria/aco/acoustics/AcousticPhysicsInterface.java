/*
 * Frequency-domain mode whose factory is AeroacousticTimeDomainMode. It offers transient and
 * frequency analyses, adds mode analysis in the same two geometry cases as the other modes,
 * refuses PMLs and gives no typical wavelength.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.util.license.License;

import java.util.List;

public class AcousticPhysicsInterface extends FrequencyDomainMode
{
  protected ApplModeFactory getApplModeFactory()
  {
    return new AeroacousticTimeDomainMode();
  }

  public AnalysisID[] getValidAnalysisTypes()
  {
    // mode analysis is offered for planar 2D and 1D axisymmetric geometries
    if (((getNSDims() == 2) && (!isAxisymmetric())) || 
      ((getNSDims() == 1) && (isAxisymmetric()))) {
      return new AnalysisID[] { 
        ComAnalysisID.Transient, 
        ComAnalysisID.Frequency, 
        com.zentaria.physics.util.ModeAnalysisOperationProvider.ModeAnalysisID.MODE_ANALYSIS };
    }

    return new AnalysisID[] { ComAnalysisID.Transient, ComAnalysisID.Frequency };
  }

  public boolean allowsPMLsForLicenses(List<License> licenses) {
    // Clears the caller's list and returns false, so PMLs are refused whatever licenses are passed
    // in.
    licenses.clear();
    return false;
  }

  public Expression getTypicalWavelength()
  {
    // Null instead of an expression, unlike AcousticMultiphysicsMode.
    return null;
  }
}
