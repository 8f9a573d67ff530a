/*
 * Mode factory for a pressure field named by at.name(), counted on one space dimension fewer than
 * the mode has. It registers a single-step mode-analysis study with no geometry test, and it
 * supplies AcousticsDomainFeatureSet, AcousticSetupVariables and DimensionLimitedScopedVariable as
 * its feature, property and post-processing makers.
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
import com.zentaria.solid.util.AcoDB;

public class AcousticPressureModeDefinition extends ApplModeFactory
{
  protected FeatureFactory createFeatureMaker(ApplMode applMode)
  {
    return new AcousticsDomainFeatureSet();
  }

  protected PropertyMaker createVariableMaker(ApplMode applMode)
  {
    return new AcousticSetupVariables();
  }

  protected String getSuffix()
  {
    return "acbm";
  }

  protected IApplField[] createFields(ApplMode applMode)
  {
    // Unlike the velocity-potential factories, this field passes an explicit name taken from
    // at.name().
    return new ApplField[] {
      new ApplField(
      applMode.getModelApplMode(), 
      AcoDB.Var.at.name(), 
      PhysicalQuantityID.PRESSURE) };
  }

  protected PostInfoMaker createPostInfoMaker(ApplMode applMode)
  {
    return new DimensionLimitedScopedVariable();
  }

  protected int getSDimCount(ApplMode applMode)
  {
    // Example: a 3D mode gives 2 and a 2D mode gives 1; a 1D mode would give 0.
    return applMode.getNSDims() - 1;
  }

  protected IPhysicsStudies createStudies(ApplMode applMode)
  {
    PhysicsStudies studies = new PhysicsStudies(applMode);

    // Study and step share the MODE_ANALYSIS id, and the step lists mode analysis as its only
    // analysis.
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
