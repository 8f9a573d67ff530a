/*
 * Builds the truss physics mode, named "truss". Its features come from TrussFeatureList, its
 * plotter from TrussResults, and its variable maker from ModeApplicationMode. It has a single
 * displacement field in the spatial frame and a minimum dimension of 1. Its studies are one
 * prestressed eigenfrequency study followed by the standard and extra sets; unlike the shell
 * factory, it adds no buckling or prestressed frequency study here.
 */
package com.zentaria.sme.modes.truss;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.PhysicsStudies;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IPhysicsStudies;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.applapi.FramedApplField;

public class TrussApplMode
  extends ApplModeFactory
{
  protected FeatureFactory createVariableMaker(ApplMode app)
  {
    return new ModeApplicationMode();
  }
  
  protected PropertyMaker createFeatureMaker(ApplMode app)
  {
    return new TrussFeatureList();
  }
  
  protected String getModeName()
  {
    return "truss";
  }
  
  protected IApplField[] createFields(ApplMode app)
  {
    // Unlike the shell's fields, displacement is bound to the spatial frame explicitly.
    return new IApplField[] { new FramedApplField(app.getModelApplMode(), PhysicalQuantityID.DISPLACEMENT, FrameType.spatial) };
  }
  
  protected int getMinDim(ApplMode app)
  {
    return 1;
  }
  
  protected PostInfoMaker createPlotter(ApplMode app)
  {
    return new TrussResults();
  }
  
  protected IPhysicsStudies createStudies(ApplMode app)
  {
    PhysicsStudies studies = new PhysicsStudies(app);
    
    studies.addStudy(SolidDB.Res.PRESTRESSED_EIGENFREQUENCY.name(), SolidDB.Res.PRESTRESSED_EIGENFREQUENCY.descr(), SolidDB.Res.PRESTRESSED_EIGENFREQUENCY.shortName(), "study_eigenfrequency.png");
    
    // Two steps, Stationary then Eigenfrequency.
    studies.addStudySteps(SolidDB.Res.PRESTRESSED_EIGENFREQUENCY.name(), new AnalysisID[] { ComAnalysisID.Stationary, ComAnalysisID.Eigenfrequency });
    
    com.zentaria.physics.util.StudyUtil.addStandardStudies(studies);
    com.zentaria.physics.util.StudyUtil.addExtraStudies(studies);
    return studies;
  }
}
