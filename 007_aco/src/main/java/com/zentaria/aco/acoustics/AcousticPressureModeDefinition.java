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
import com.zentaria.solid.util.AcoDB;

public class AcousticPressureModeDefinition extends ae
{
  protected z c(e applMode)
  {
    return new AcousticDomainFeatureSet();
  }

  protected ag b(e applMode)
  {
    return new AcousticSetupVariables();
  }

  protected String a()
  {
    return "acbm";
  }

  protected IApplField[] e(e applMode)
  {
    return new s[] {
      new s(
      applMode.getModelApplMode(), 
      AcoDB.Var.at.name(), 
      PhysicalQuantityID.PRESSURE) };
  }

  protected q d(e applMode)
  {
    return new AcousticPressureVariables();
  }

  protected int a(e applMode)
  {
    return applMode.getNSDims() - 1;
  }

  protected IPhysicsStudies f(e applMode)
  {
    aq studies = new aq(applMode);

    studies.a(ModeAnalysisID.a.id(), 
      ModeAnalysisID.a.descr(), 
      ModeAnalysisID.a.shortName(), 
      ModeAnalysisID.a.getIcon());

    studies.a(ModeAnalysisID.a.id(), 
      new AnalysisID[] {
      ModeAnalysisID.a });

    return studies;
  }
}
