/*
 * Mode factory that supplies the feature, post-processing and property makers for one
 * velocity-potential field, counted on every space dimension of the mode rather than one fewer.
 * Its study list gains a single-step mode analysis only in the geometry cases that createStudies
 * tests; otherwise the returned PhysicsStudies holds no study added here.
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

public class AcousticModeDefinition extends ApplModeFactory
{
  protected FeatureFactory createFeatureMaker(ApplMode applMode)
  {
    return new FlowFeatureBase();
  }

  protected PostInfoMaker createPostInfoMaker(ApplMode applMode)
  {
    return new AcousticsFieldVariables();
  }

  protected PropertyMaker createVariableMaker(ApplMode applMode)
  {
    return new SpeedOfSoundVariables();
  }

  protected String getSuffix()
  {
    return "ae";
  }

  /**
   * Single field with no explicit name string, unlike AcousticPressureModeDefinition, which names
   * its field from at.name().
   */
  protected IApplField[] createFields(ApplMode applMode)
  {
    return new ApplField[] {
      new ApplField(applMode.getModelApplMode(), 
      PhysicalQuantityID.VELOCITYPOTENTIAL) };
  }

  /**
   * Returns the full dimension count, where the boundary-mode factories subtract one.
   */
  protected int getSDimCount(ApplMode applMode)
  {
    return applMode.getNSDims();
  }

  protected IPhysicsStudies createStudies(ApplMode applMode)
  {
    // Example: a 3D model, or a 2D axisymmetric one, skips the if and returns studies with nothing
    // added.
    PhysicsStudies studies = new PhysicsStudies(applMode);

    // mode analysis is offered for planar 2D and 1D axisymmetric geometries
    if (((applMode.getNSDims() == 2) && (!applMode.isAxisymmetric())) || 
      ((applMode.getNSDims() == 1) && (applMode.isAxisymmetric()))) {
      studies.addStudy(ModeAnalysisID.MODE_ANALYSIS.id(), 
        ModeAnalysisID.MODE_ANALYSIS.descr(), 
        ModeAnalysisID.MODE_ANALYSIS.shortName(), 
        ModeAnalysisID.MODE_ANALYSIS.getIcon());

      studies.addStudyStep(ModeAnalysisID.MODE_ANALYSIS.id(), 
        new AnalysisID[] {
        ModeAnalysisID.MODE_ANALYSIS });
    }

    return studies;
  }
}
