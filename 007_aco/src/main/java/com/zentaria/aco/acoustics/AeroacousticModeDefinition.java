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

public class AeroacousticModeDefinition extends ae
{
  protected z c(e applMode)
  {
    return new AcousticsFeatureSet();
  }

  protected ag b(e applMode)
  {
    return new AcousticFeatureVariables();
  }

  protected String a()
  {
    return "aebm";
  }

  protected IApplField[] e(e applMode)
  {
    return new s[] {
      new s(applMode.getModelApplMode(), 
      PhysicalQuantityID.VELOCITYPOTENTIAL) };
  }

  protected q d(e applMode)
  {
    return new ScopedFullVariableName();
  }

  protected int a(e applMode)
  {
    // This is one less than the geometry's space dimensions, so a 3D model gives 2.
    return applMode.getNSDims() - 1;
  }

  protected IPhysicsStudies f(e applMode)
  {
    aq studies = new aq(applMode);

    // Mode analysis is registered here for every geometry. AcousticModeDefinition only registers
    // it for planar 2D and 1D axisymmetric.
    studies.a(ModeAnalysisID.a.id(), 
      ModeAnalysisID.a.descr(), 
      ModeAnalysisID.a.shortName(), 
      ModeAnalysisID.a.getIcon());

    // The same analysis id is used twice: first to describe the study, then to map it to its list
    // of analysis types.
    studies.a(ModeAnalysisID.a.id(), 
      new AnalysisID[] {
      ModeAnalysisID.a });

    return studies;
  }
}
