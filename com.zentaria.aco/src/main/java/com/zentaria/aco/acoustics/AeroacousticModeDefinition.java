/*
 * Mode factory for one velocity-potential field, with no name string, counted on one space
 * dimension fewer than the mode has. It pairs AcousticsFeatureSet, AcousticFeatureVariables and
 * ScopedFullVariableName. Like AcousticPressureModeDefinition, it registers a single-step
 * mode-analysis study without the geometry test that AcousticModeDefinition applies.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplField;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.PhysicsStudies;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IPhysicsStudies;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.physics.util.ModeAnalysisOperationProvider.ModeAnalysisID;

public class AeroacousticModeDefinition extends ApplModeFactory
{
  protected FeatureFactory createFeatureMaker(ApplMode applMode)
  {
    return new AcousticsFeatureSet();
  }

  protected PropertyMaker createVariableMaker(ApplMode applMode)
  {
    return new AcousticFeatureVariables();
  }

  protected String getSuffix()
  {
    return "aebm";
  }

  protected IApplField[] createFields(ApplMode applMode)
  {
    // No name string is passed, unlike the pressure factory's at.name().
    return new ApplField[] {
      new ApplField(applMode.getModelApplMode(), 
      PhysicalQuantityID.VELOCITYPOTENTIAL) };
  }

  protected PostInfoMaker createPostInfoMaker(ApplMode applMode)
  {
    return new ScopedFullVariableName();
  }

  protected int getSDimCount(ApplMode applMode)
  {
    // Example: a 2D mode yields 1 and a 3D mode yields 2.
    return applMode.getNSDims() - 1;
  }

  protected IPhysicsStudies createStudies(ApplMode applMode)
  {
    // Study and step are added unconditionally, so a 3D or axisymmetric mode still gets mode
    // analysis.
    PhysicsStudies studies = new PhysicsStudies(applMode);

    studies.addStudy(ModeAnalysisID.MODE_ANALYSIS.id(), 
      ModeAnalysisID.MODE_ANALYSIS.descr(), 
      ModeAnalysisID.MODE_ANALYSIS.shortName(), 
      ModeAnalysisID.MODE_ANALYSIS.getIcon());

    studies.addStudyStep(ModeAnalysisID.MODE_ANALYSIS.id(), 
      new AnalysisID[] {
      ModeAnalysisID.MODE_ANALYSIS });

    return studies;
  }
}
