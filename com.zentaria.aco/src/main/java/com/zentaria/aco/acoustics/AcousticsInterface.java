/*
 * Application mode built on MeanFlowModeDefinition that offers stationary and transient analyses
 * in the spatial frame. It uses a single StandardVariableMaker and no feature makers, and it
 * returns PotentialFlowEquations for any study feature.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.makers.StandardVariableMaker;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.solid.equations.aco.PotentialFlowEquations;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

public class AcousticsInterface extends ApplMode
{
  protected ApplModeFactory getApplModeFactory()
  {
    return new MeanFlowModeDefinition();
  }

  public FrameType getDefaultFrameType()
  {
    return FrameType.spatial; }

  public FeatureMaker[] getFeatureMakers() {
    return new FeatureMaker[0];
  }

  public AnalysisID[] getValidAnalysisTypes()
  {
    return new AnalysisID[] { ComAnalysisID.Stationary, ComAnalysisID.Transient };
  }

  public VariableMaker[] getVariableMakers() throws FlException {
    return new VariableMaker[] { new StandardVariableMaker() };
  }

  protected LicenseType[] licenseRequirements(AnalysisID analysisId, SDimType sDimType) {
    // Ignores both arguments, so every analysis type and dimension type requires the ACOUSTICS
    // license.
    return new LicenseType[] { LicenseType.ACOUSTICS };
  }

  public EquationSet getEquations(StudyFeature studyFeature)
  {
    // A new PotentialFlowEquations is built on every call, given this mode and the given study
    // feature, with its boolean argument fixed to false.
    return new PotentialFlowEquations(this, studyFeature, false);
  }
}
