package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.PhysicsStudies;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.applapi.IPhysicsStudies;
import com.zentaria.physics.util.ModeAnalysisOperationProvider.ModeAnalysisID;
import com.zentaria.physics.util.a;

public class TransientModeFactory extends AcousticsApplMode
{
  @Override
  protected FeatureFactory c(ApplMode result)
  {
      // Uses the acoustic domain feature set and feature provider in place of the parent's
      // choices.
      return new AcousticsDomainFeatureSet();
  }

  @Override
  protected PropertyMaker b(ApplMode applMode)
  {
      return new AcousticsFeatureProvider();
  }

  @Override
  protected String a()
  {
      // Short identifier string for this interface.
      return "actd";
  }

  /**
   * Mode analysis is added only for 2D planar or 1D axisymmetric models; the two helper calls at
   * the end register the other studies for every geometry.
   */
  @Override
  protected IPhysicsStudies f(ApplMode model)
  {
      PhysicsStudies studies = new PhysicsStudies(model);
      // Mode analysis is only offered for 2D planar and 1D axisymmetric geometries
      if(((model.getNSDims() == 2 && !model.isAxisymmetric()) || (model.getNSDims() == 1 && model.isAxisymmetric())))
      {
          // First registers the study with its description, short name and icon, then binds the
          // study id to its analysis id.
          studies.a(ModeAnalysisID.a.id(), ModeAnalysisID.a.descr(), ModeAnalysisID.a.shortName(), ModeAnalysisID.a.getIcon());
          studies.a(ModeAnalysisID.a.id(), new AnalysisID[]{ModeAnalysisID.a});
      }
      a.a(studies);
      a.b(studies);
      return studies;
  }
}
