package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ae;
import com.zentaria.applapi.ag;
import com.zentaria.applapi.aq;
import com.zentaria.applapi.e;
import com.zentaria.applapi.q;
import com.zentaria.applapi.s;
import com.zentaria.applapi.z;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IPhysicsStudies;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.physics.util.ModeAnalysisOperationProvider.ModeAnalysisID;

public class AcousticModeDefinition extends ae
{
  protected z c(e applMode)
  {
    return new FlowFeatureBase();
  }

  protected q d(e applMode)
  {
    return new AcousticsFieldVariables();
  }

  protected ag b(e applMode)
  {
    return new SpeedOfSoundVariables();
  }

  protected String a()
  {
    return "ae";
  }

  protected IApplField[] e(e applMode)
  {
    return new s[] {
      new s(applMode.getModelApplMode(), 
      PhysicalQuantityID.VELOCITYPOTENTIAL) };
  }

  protected int a(e applMode)
  {
    // This is the full space dimension count, unlike the acoustic definitions that subtract one.
    return applMode.getNSDims();
  }

  protected IPhysicsStudies f(e applMode)
  {
    aq studies = new aq(applMode);

    // mode analysis is offered for planar 2D and 1D axisymmetric geometries
    if (((applMode.getNSDims() == 2) && (!applMode.isAxisymmetric())) || 
      ((applMode.getNSDims() == 1) && (applMode.isAxisymmetric()))) {
      // Outside the listed geometries no mode analysis is registered, and the returned studies
      // object stays empty.
      studies.a(ModeAnalysisID.a.id(), 
        ModeAnalysisID.a.descr(), 
        ModeAnalysisID.a.shortName(), 
        ModeAnalysisID.a.getIcon());

      studies.a(ModeAnalysisID.a.id(), 
        new AnalysisID[] {
        ModeAnalysisID.a });
    }

    return studies;
  }
}
