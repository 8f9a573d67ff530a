/*
 * Describes a single-physics interface whose parts come from ElectrostaticsModeFactory. It adds
 * one standard variable maker and no feature makers, defaults to the spatial frame, allows
 * stationary and transient studies and asks for no license. In 3D it suggests the default 3D
 * solver setup, otherwise an empty suggestion, and in both cases it applies the physics settings
 * before returning it.
 */
package com.zentaria.acdc.magnetics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.makers.StandardVariableMaker;
import com.zentaria.maxwell.equations.MagneticFieldsEquations;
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

public class MagneticFieldsApplMode extends ApplMode {
  protected ApplModeFactory getApplModeFactory() {
    return new ElectrostaticsModeFactory();
  }

  public FeatureMaker[] getFeatureMakers() throws FlException {
    return new FeatureMaker[0];
  }

  public VariableMaker[] getVariableMakers() throws FlException {
    return new VariableMaker[] { new StandardVariableMaker() };
  }

  public FrameType getDefaultFrameType() {
    return FrameType.spatial;
  }

  public AnalysisID[] getValidAnalysisTypes() {
    return new AnalysisID[] { ComAnalysisID.Stationary, ComAnalysisID.Transient };
  }

  protected LicenseType[] licenseRequirements(AnalysisID studyType, SDimType sdim) {
    // An empty array, so no license is required for any study type or dimension.
    return new LicenseType[0];
  }

  public IAutoSolverSuggestion[] getAutoSolverSuggestions(Physics physics, String studyTag) {
    AutoSolverSuggestion sugst = new AutoSolverSuggestion();
    // Below three dimensions the freshly created empty suggestion is kept.
    if (getNSDims() == 3) {
      sugst = SolverSuggestions.createDefault3DSuggestion();
    }
    SolverSuggestions.applyPhysicsSettings(physics, sugst);
    return new AutoSolverSuggestion[] { sugst };
  }

  public EquationSet getEquations(StudyFeature sfeat) {
    // The study feature argument is not passed on; each call builds a new equation set with the
    // flag false.
    return new MagneticFieldsEquations(this, false);
  }
}
