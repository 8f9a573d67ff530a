/*
 * Configures an acoustics application mode named "actd" that takes its features from
 * AcousticsDomainFeatureSet and its properties from AcousticsFeatureProvider, and builds the
 * studies it offers. Each factory method returns a new object per call.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.PhysicsStudies;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.applapi.IPhysicsStudies;
import com.zentaria.physics.util.ModeAnalysisOperationProvider.ModeAnalysisID;
import com.zentaria.physics.util.StudyUtil;

public class TransientModeFactory extends AcousticsApplMode
{
  @Override
  protected FeatureFactory createFeatureSet(ApplMode result)
  {
      return new AcousticsDomainFeatureSet();
  }

  @Override
  protected PropertyMaker createVariableHandler(ApplMode applMode)
  {
      return new AcousticsFeatureProvider();
  }

  @Override
  protected String getApplModeName()
  {
      return "actd";
  }

  @Override
  protected IPhysicsStudies createPhysicsStudies(ApplMode model)
  {
      PhysicsStudies studies = new PhysicsStudies(model);
      // Mode analysis is only offered for 2D planar and 1D axisymmetric geometries
      if(((model.getNSDims() == 2 && !model.isAxisymmetric()) || (model.getNSDims() == 1 && model.isAxisymmetric())))
      {
          studies.addStudy(ModeAnalysisID.MODE_ANALYSIS.id(), ModeAnalysisID.MODE_ANALYSIS.descr(), ModeAnalysisID.MODE_ANALYSIS.shortName(), ModeAnalysisID.MODE_ANALYSIS.getIcon());
          studies.addStudyStep(ModeAnalysisID.MODE_ANALYSIS.id(), new AnalysisID[]{ModeAnalysisID.MODE_ANALYSIS});
      }
      // Standard and extra studies are added in every geometry, after the optional mode analysis
      // study, so when that study exists it is registered first.
      StudyUtil.addStandardStudies(studies);
      StudyUtil.addExtraStudies(studies);
      return studies;
  }
}
