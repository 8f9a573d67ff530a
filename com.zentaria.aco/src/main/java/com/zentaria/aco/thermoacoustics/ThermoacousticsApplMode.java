/*
 * Defines the thermoacoustics application mode, which the platform queries for its factory, frame,
 * allowed analyses, license, variables, eigenvalue data and displayed equations. The factory it
 * returns builds the fields, features and studies. The mode-analysis choice in
 * getValidAnalysisTypes uses the same dimension test as the factory's study list, so the study
 * offered and the analysis allowed agree. getLambdaInfo and getEquations both describe how the
 * solver's eigenvalue lambda relates to the -i factor. Nothing is cached: every getter builds
 * fresh arrays and objects on each call.
 */
package com.zentaria.aco.thermoacoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.Equation;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.makers.StandardVariableMaker;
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
  
  /**
   * Builds a new factory on each call, which supplies the physics features, property makers,
   * fields and studies for this mode.
   */
  protected ApplModeFactory getApplModeFactory() {
    return new ThermoacousticsApplModeFactory();
  }
  
  public FrameType getDefaultFrameType() {
    return FrameType.spatial;
  }
  
  /**
   * There is no separate user choice here, so the selected frame is always the spatial default.
   */
  public FrameType getSelectedFrameType() {
    return getDefaultFrameType();
  }
  
  /**
   * Returns an empty array, so no feature makers come from here; the domain and boundary features
   * are created by the factory's ThermoacousticsPhysics.
   */
  public FeatureMaker[] getFeatureMakers() {
    return new FeatureMaker[] {};
  }

  public AnalysisID[] getValidAnalysisTypes() {
      // The extra mode analysis is listed only for planar 2D and 1D axisymmetric geometry, never
      // for 2D axisymmetric or 3D.
      if ((this.getNSDims() == 2 && !this.isAxisymmetric())
              || (this.getNSDims() == 1 && this.isAxisymmetric())) {
          return new AnalysisID[]{ComAnalysisID.Frequency, 
                  ComAnalysisID.Eigenfrequency, 
                  ModeAnalysisOperationProvider.ModeAnalysisID.MODE_ANALYSIS}; 
      } else {
          return new AnalysisID[]{ComAnalysisID.Frequency, ComAnalysisID.Eigenfrequency};
      }
  }

  public VariableMaker[] getVariableMakers() throws FlException {
      return new VariableMaker[] { new StandardVariableMaker() };
  }

  /**
   * Both the analysis and the dimension are ignored: every combination needs only the acoustics
   * license.
   */
  protected LicenseType[] licenseRequirements(AnalysisID id, SDimType type) {
      return new LicenseType[] {LicenseType.ACOUSTICS};
  }

  /**
   * Adds to the superclass data one eigenfrequency entry, built from the API variable h, and one
   * mode-analysis entry, built from the physics variable C. Each entry holds three strings made
   * from component 0 of an expression: the variable times -i, the variable itself, and lambda
   * divided by -i.
   */
  public LambdaInfo getLambdaInfo() {
      LambdaInfo info = super.getLambdaInfo();
      Selection sel = ApplModeUtil.getSelection(this);
      Expression lambda = new Expression("lambda");
      Expression ef = ApplModeUtil.getVariable(this, VariableDB.ApiVar.h, sel);
      LambdaInfo.LambdaData data = new LambdaInfo.LambdaData(VariableDB.ApiVar.h.descr(), ef.times("-i").component(new int[]{0}).toString(), 
              ef.component(new int[]{0}).toString(), lambda.divide("-i").component(new int[]{0}).toString());
      ArrayList list = new ArrayList();
      list.add(data);
      info.setLambdaData(ComAnalysisID.Eigenfrequency.id(), list);
      ArrayList list2 = new ArrayList();
      Expression c0 = ApplModeUtil.getVariable(this, PhysicsDB.Var.C, sel);
      list2.add(new LambdaInfo.LambdaData(PhysicsDB.Var.C.descr(), c0.times("-i").component(new int[]{0}).toString(),
              c0.component(new int[]{0}).toString(), lambda.divide("-i").component(new int[]{0}).toString()));
      // The mode-analysis entry is set for 1D and 2D, axisymmetric or not, and dropped for 3D;
      // list2 is built in every case.
      if (this.getNSDims() < 3) {
          info.setLambdaData(ModeAnalysisOperationProvider.ModeAnalysisID.MODE_ANALYSIS.id(), list2);
      }
      return info;
  }

  /**
   * The core and constitutive equation sets are always combined, and both get the flag false.
   */
  public EquationSet getEquations(StudyFeature std) {
      EquationSet geqs = new com.zentaria.solid.equations.thermoacoustics.ThermoacousticsEquations(this, false);
      geqs.add(new com.zentaria.solid.equations.thermoacoustics.ThermoacousticsConstitutiveEquations(this, false));
      // Eigenvalue studies also show the relation between the eigenvalue and lambda.
      if (ApplModeUtil.isAnalysis(this, std,  getModelApplMode(), new AnalysisID[] {ComAnalysisID.Eigenfrequency })
              || ApplModeUtil.isAnalysis(this, std,  getModelApplMode(), new AnalysisID[] {ComAnalysisID.Eigenvalue })) {
          // For the API symbol i, the appended text reads "-i = \lambda".
          geqs.add(new Equation().append("-").append(VariableDB.ApiVar.i.symbol()).append(" = ").append("\\lambda"));
      }      
      return geqs;
  }    
}
