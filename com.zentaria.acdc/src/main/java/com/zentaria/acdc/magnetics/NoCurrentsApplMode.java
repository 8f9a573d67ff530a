/*
 * Describes an interface whose parts come from NoCurrentsModeFactory, with one standard variable
 * maker, no feature makers, a spatial default frame, and stationary and transient studies. Unlike
 * MagneticFieldsApplMode, it needs the ACDC license, returns a solver suggestion only in 3D and
 * builds NoCurrentsEquations without using the study feature.
 */
package com.zentaria.acdc.magnetics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.makers.StandardVariableMaker;
import com.zentaria.maxwell.equations.NoCurrentsEquations;
import com.zentaria.maxwell.util.SolverSuggestions;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.automodeling.AutoSolverSuggestion;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

public class NoCurrentsApplMode extends ApplMode {
  protected ApplModeFactory getApplModeFactory() {
    return new NoCurrentsModeFactory();
  }

  public FrameType getDefaultFrameType() {
    return FrameType.spatial;
  }

  public FeatureMaker[] getFeatureMakers() throws FlException {
    return new FeatureMaker[0];
  }

  public VariableMaker[] getVariableMakers() throws FlException {
    return new VariableMaker[] { new StandardVariableMaker() };
  }

  public AnalysisID[] getValidAnalysisTypes() {
    return new AnalysisID[] { ComAnalysisID.Stationary, ComAnalysisID.Transient };
  }

  /**
   * Every study type requires LicenseType.ACDC.
   */
  protected LicenseType[] licenseRequirements(AnalysisID studyType, SDimType sdim) {
    return new LicenseType[] { LicenseType.ACDC };
  }

  public IAutoSolverSuggestion[] getAutoSolverSuggestions(Physics physics, String studyTag) {
    // Only 3D modes get the default 3D suggestion, and physics settings are not applied to it
    // here.
    if (getNSDims() == 3) {
      return new AutoSolverSuggestion[] { SolverSuggestions.createDefault3DSuggestion() };
    }
    // Below 3D the result is null rather than an empty array, so callers have to handle null.
    return null;
  }

  public EquationSet getEquations(StudyFeature sfeat) {
    // A new equation set on each call; sfeat is not passed on.
    return new NoCurrentsEquations(this);
  }
}
