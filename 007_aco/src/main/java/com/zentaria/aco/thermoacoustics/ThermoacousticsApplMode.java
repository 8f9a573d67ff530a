package com.zentaria.aco.thermoacoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.c.h;
import com.zentaria.applapi.g;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.LambdaInfo;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.physics.util.ModeAnalysisOperationProvider;
import com.zentaria.physics.util.PhysicsDB;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

import java.util.ArrayList;

public class ThermoacousticsApplMode extends ApplMode {
  
  protected ApplModeFactory getApplModeFactory() {
    return new ThermoacousticsApplModeFactory();
  }
  
  public FrameType getDefaultFrameType() {
    return FrameType.spatial;
  }
  
  public FrameType getSelectedFrameType() {
    return getDefaultFrameType();
  }
  
  public FeatureMaker[] getFeatureMakers() {
    return new FeatureMaker[] {};
  }

  public AnalysisID[] getValidAnalysisTypes() {
      // The extra mode analysis is listed only for planar 2D geometry, never for axisymmetric or
      // 3D.
      if (this.getNSDims() == 2 && !this.isAxisymmetric()) {
          return new AnalysisID[]{ComAnalysisID.Frequency, 
                  ComAnalysisID.Eigenfrequency, 
                  ModeAnalysisOperationProvider.ModeAnalysisID.a}; 
      } else {
          return new AnalysisID[]{ComAnalysisID.Frequency, ComAnalysisID.Eigenfrequency};
      }
  }

  public VariableMaker[] getVariableMakers() throws FlException {
      return new VariableMaker[] { new h() };
  }

  protected LicenseType[] licenseRequirements(AnalysisID id, SDimType type) {
      return new LicenseType[] {LicenseType.f};
  }

  /**
   * Extends the inherited lambda info with two entries, each pairing a variable with its
   * expressions in terms of lambda.
   */
  public LambdaInfo getLambdaInfo() {
      LambdaInfo info = super.getLambdaInfo();
      Selection sel = ApplModeUtil.a(this);
      Expression lambda = new Expression("lambda");
      Expression ef = ApplModeUtil.a(this, VariableDB.ApiVar.h, sel);
      // Each entry holds the description, the variable times -i, the variable itself, and lambda
      // times -i, in that order.
      LambdaInfo.LambdaData data = new LambdaInfo.LambdaData(VariableDB.ApiVar.h.descr(), ef.e("-i").f(new int[]{0}).toString(), 
              ef.f(new int[]{0}).toString(), lambda.f("-i").f(new int[]{0}).toString());
      ArrayList list = new ArrayList();
      list.add(data);
      // Overwrites any eigenfrequency lambda data inherited from the superclass.
      info.setLambdaData(ComAnalysisID.Eigenfrequency.id(), list);
      ArrayList list2 = new ArrayList();
      Expression c0 = ApplModeUtil.a(this, PhysicsDB.Var.C, sel);
      list2.add(new LambdaInfo.LambdaData(PhysicsDB.Var.C.descr(), c0.e("-i").f(new int[]{0}).toString(),
              c0.f(new int[]{0}).toString(), lambda.f("-i").f(new int[]{0}).toString()));
      // Mode analysis data is registered only below 3D, which covers the cases where the factory
      // offers that study.
      if (this.getNSDims() < 3) {
          info.setLambdaData(ModeAnalysisOperationProvider.ModeAnalysisID.a.id(), list2);
      }
      return info;
  }

  /**
   * Always starts from the same two equation parts; the lambda relation is appended only for eigen
   * studies.
   */
  public EquationSet getEquations(StudyFeature std) {
      EquationSet geqs = new com.zentaria.solid.equations.c.a(this, false);
      geqs.a(new com.zentaria.solid.equations.c.c(this, false));
      // Eigenvalue studies also show the relation between the eigenvalue and lambda.
      if (ApplModeUtil.a(this, std,  getModelApplMode(), new AnalysisID[] {ComAnalysisID.Eigenfrequency })
              || ApplModeUtil.a(this, std,  getModelApplMode(), new AnalysisID[] {ComAnalysisID.Eigenvalue })) {
          // Builds the displayed relation as minus the symbol, equals, then the LaTeX lambda.
          geqs.a(new g().a("-").a(VariableDB.ApiVar.i.symbol()).a(" = ").a("\\lambda"));
      }      
      return geqs;
  }    
}
