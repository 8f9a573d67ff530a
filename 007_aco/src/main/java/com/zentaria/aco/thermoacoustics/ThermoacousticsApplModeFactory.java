package com.zentaria.aco.thermoacoustics;

import com.zentaria.applapi.ab;
import com.zentaria.applapi.ae;
import com.zentaria.applapi.ag;
import com.zentaria.applapi.aq;
import com.zentaria.applapi.e;
import com.zentaria.applapi.q;
import com.zentaria.applapi.util.s;
import com.zentaria.applapi.z;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IPhysicsStudies;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.physics.util.ModeAnalysisOperationProvider;
import com.zentaria.solid.util.AcoDB;
import com.zentaria.solid.util.ThermoDB;

public class ThermoacousticsApplModeFactory extends ae {
      
  protected z c(e applMode) {
    return new ThermoacousticsPhysics();
  }

  protected q d(e applMode) {
    return new s();
  }

  protected ag b(e applMode) {
    return new ThermoacousticsPhysicsFeatures();
  }  

  protected String a() {
      // Short identifier used for this interface.
      return "ta";
  }
  
  /**
   * Three dependent fields in order: velocity, pressure and temperature.
   */
  protected IApplField[] e(e applMode) {
    IApplField[] applField = new IApplField[]
    {
      new ab(applMode.getModelApplMode(), 
            PhysicalQuantityID.VELOCITY), 
      new com.zentaria.applapi.s(applMode.getModelApplMode(), 
              AcoDB.Var.at.name(),
              PhysicalQuantityID.PRESSURE),
      new com.zentaria.applapi.s(applMode.getModelApplMode(), 
              ThermoDB.Var.j.name(),
              ThermoDB.Var.j.descr(),
              PhysicalQuantityID.TEMPERATURE)
    };
    return applField;
  }

  protected int a(e applMode) {
    // Returns the interface's current space dimension count.
    return applMode.getNSDims();
  }

  protected IPhysicsStudies f(e applMode) {
      aq s = new aq(applMode);
              
      // Mode analysis is offered for 2D and 1D axisymmetric geometries.
      if (applMode.getNSDims() == 2 && !applMode.isAxisymmetric() ||
              applMode.getNSDims() == 1 && applMode.isAxisymmetric()) {
          // The study is first registered with its name and icon, then linked to the analysis it
          // runs.
          s.a(ModeAnalysisOperationProvider.ModeAnalysisID.a.id(), 
                  ModeAnalysisOperationProvider.ModeAnalysisID.a.descr(),
                  ModeAnalysisOperationProvider.ModeAnalysisID.a.shortName(), 
                  ModeAnalysisOperationProvider.ModeAnalysisID.a.getIcon());
          s.a(ModeAnalysisOperationProvider.ModeAnalysisID.a.id(), 
                  new AnalysisID[] {
                            ModeAnalysisOperationProvider.ModeAnalysisID.a
                  });
      }
      // Runs after the optional mode analysis so the shared studies are added to the same set.
      com.zentaria.physics.util.a.a(s);
      return s;
  }    
}
