/*
 * Builds the parts of the thermoacoustics mode on demand: its feature and property makers, plot
 * defaults, the "ta" suffix, three dependent fields and the study list.
 */
package com.zentaria.aco.thermoacoustics;

import com.zentaria.applapi.ApplField;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.FramedApplField;
import com.zentaria.applapi.PhysicsStudies;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.util.StandardPlotDefaults;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IPhysicsStudies;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.physics.util.ModeAnalysisOperationProvider;
import com.zentaria.solid.util.AcoDB;
import com.zentaria.solid.util.ThermoDB;

public class ThermoacousticsApplModeFactory extends ApplModeFactory {
      
  protected FeatureFactory createFeatureMaker(ApplMode applMode) {
    return new ThermoacousticsPhysics();
  }

  protected PostInfoMaker createPostInfoMaker(ApplMode applMode) {
    return new StandardPlotDefaults();
  }

  protected PropertyMaker createVariableMaker(ApplMode applMode) {
    return new ThermoacousticsPhysicsFeatures();
  }  

  protected String getSuffix() {
      return "ta";
  }
  
  /**
   * The fields are, in order, a framed velocity, a pressure named by AcoDB.Var.at and a
   * temperature named and described by ThermoDB.Var.j.
   */
  protected IApplField[] createFields(ApplMode applMode) {
    IApplField[] applField = new IApplField[]
    {
      new FramedApplField(applMode.getModelApplMode(), 
            PhysicalQuantityID.VELOCITY), 
      new ApplField(applMode.getModelApplMode(), 
              AcoDB.Var.at.name(),
              PhysicalQuantityID.PRESSURE),
      new ApplField(applMode.getModelApplMode(), 
              ThermoDB.Var.j.name(),
              ThermoDB.Var.j.descr(),
              PhysicalQuantityID.TEMPERATURE)
    };
    return applField;
  }

  protected int getSDimCount(ApplMode applMode) {
    return applMode.getNSDims();
  }

  /**
   * Because && binds tighter than ||, the unbracketed condition matches the bracketed one in
   * getValidAnalysisTypes. For example, 1D axisymmetric gets the mode study, while 2D axisymmetric
   * does not.
   */
  protected IPhysicsStudies createStudies(ApplMode applMode) {
      PhysicsStudies s = new PhysicsStudies(applMode);
              
      // Mode analysis is offered for 2D and 1D axisymmetric geometries.
      if (applMode.getNSDims() == 2 && !applMode.isAxisymmetric() ||
              applMode.getNSDims() == 1 && applMode.isAxisymmetric()) {
          s.addStudy(ModeAnalysisOperationProvider.ModeAnalysisID.MODE_ANALYSIS.id(), 
                  ModeAnalysisOperationProvider.ModeAnalysisID.MODE_ANALYSIS.descr(),
                  ModeAnalysisOperationProvider.ModeAnalysisID.MODE_ANALYSIS.shortName(), 
                  ModeAnalysisOperationProvider.ModeAnalysisID.MODE_ANALYSIS.getIcon());
          // The mode study gets exactly one step, and that step runs only MODE_ANALYSIS.
          s.addStudyStep(ModeAnalysisOperationProvider.ModeAnalysisID.MODE_ANALYSIS.id(), 
                  new AnalysisID[] {
                            ModeAnalysisOperationProvider.ModeAnalysisID.MODE_ANALYSIS
                  });
      }
      // The standard studies are added in every case, after the optional mode study.
      com.zentaria.physics.util.StudyUtil.addStandardStudies(s);
      return s;
  }    
}
