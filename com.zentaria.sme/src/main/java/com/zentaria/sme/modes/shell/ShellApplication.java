/*
 * Defines the shell application mode: 3D only, material frame, quadratic displacement
 * discretization and a structural mechanics license for every study. Setup, features and studies
 * come from a PlateShellApplMode factory in shell mode. Features come from ShellFeature and
 * ShellSetup; variables come from a geometry-grouped maker and SolidVariableMaker. It also
 * supplies buckling eigenvalue information and the equations shown for the mode.
 */
package com.zentaria.sme.modes.shell;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.CommonDiscretizationInfo;
import com.zentaria.applapi.Equation;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.makers.GroupedVariableMaker;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IDiscretizationInfo;
import com.zentaria.model.applapi.LambdaInfo;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.physics.util.PhysicsDB;
import com.zentaria.physics.util.SolidAnalysisOperationProvider;
import com.zentaria.solid.equations.structural.SolidEquations;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.solid.variables.makers.SolidVariableMaker;
import com.zentaria.util.license.LicenseType;

import java.util.ArrayList;

public class ShellApplication
  extends ApplMode
{
  /**
   * false selects the "shell" name and turns on the one-time flag event handling in the factory.
   */
  protected ApplModeFactory getApplModeFactory()
  {
    return new PlateShellApplMode(false);
  }
  
  public FrameType getDefaultFrameType()
  {
    return FrameType.material;
  }
  
  public IDiscretizationInfo getDiscretizationInfo(IApplField field)
  {
    if (field == null) field = getApplField(getFieldIDs()[0]);
    // The default level is quadratic, and the allowed levels are all levels up to quadratic.
    return new CommonDiscretizationInfo(CommonDiscretizationInfo.Levels.QUADRATIC.getValue(), 
      CommonDiscretizationInfo.Levels.valuesUpTo(CommonDiscretizationInfo.Levels.QUADRATIC))
    {

      public String getDescription()
      {
        return PhysicalQuantityID.DISPLACEMENT.descr();
      }
      

      public String getParameterName()
      {
        // Joins the discretization resource name and the displacement field name with "_".
        return VariableDB.ApiRes.DISCRETIZATION.name() + "_" + PhysicalQuantityID.DISPLACEMENT.fieldName();
      }
    };
  }
  
  public FeatureMaker[] getFeatureMakers()
  {
    return new FeatureMaker[] { new ShellFeature(), new ShellSetup() };
  }
  
  public com.zentaria.applapi.VariableMaker[] getVariableMakers()
  {
    // Anonymous maker that puts its variables in the GEOMETRY group.
    return new com.zentaria.applapi.VariableMaker[] { new GroupedVariableMaker()
    {
      protected String getGroupName()
      {
        return SolidDB.Res.GEOMETRY.name();
      }
    }, new SolidVariableMaker() };
  }
  
  public AnalysisID[] getValidAnalysisTypes()
  {
    // Five analysis types; buckling is the only solid-specific one.
    return new AnalysisID[] { ComAnalysisID.Stationary, ComAnalysisID.Transient, ComAnalysisID.Eigenfrequency, ComAnalysisID.Frequency, 
      SolidAnalysisOperationProvider.SolidAnalysisID.Buckling };
  }
  
  public SDimType[] supportedSDim()
  {
    return new SDimType[] { SDimType.THREED };
  }
  
  /**
   * Intentionally empty: no default properties are set for this mode.
   */
  public void setDefaultProp(ApplModeID applModeID, Physics phys) {}
  
  protected LicenseType[] licenseRequirements(AnalysisID analysisID, SDimType sDim)
  {
    return new LicenseType[] { LicenseType.STRUCTURAL_MECHANICS };
  }
  
  @Override
  public LambdaInfo getLambdaInfo()
  {
    // Starts from the base info and adds or replaces only the Buckling entry.
    LambdaInfo lambdaInfo = super.getLambdaInfo();
    Expression eigRoot = new Expression("root.lambda");
    ArrayList<LambdaInfo.LambdaData> eigData = new ArrayList<>();
    Selection sel = ApplModeUtil.getSelection(this);
    Expression D = ApplModeUtil.getVariable(this, PhysicsDB.Var.D, sel);
    // A single entry made of D's description, D's first component given twice, and the first entry
    // of root.lambda. D is evaluated on the mode's own selection.
    eigData.add(new LambdaInfo.LambdaData(PhysicsDB.Var.D.descr(), D
      .entry(0).toString(), D.entry(0).toString(), eigRoot
      .entry(0).toString()));
    lambdaInfo.setLambdaData(SolidAnalysisOperationProvider.SolidAnalysisID.Buckling.id(), eigData);
    return lambdaInfo;
  }
  
  public EquationSet getEquations(StudyFeature studyFeat)
  {
    EquationSet equations = new EquationSet();
    // The solid equations with all three boolean options off.
    equations.add(new SolidEquations(this, studyFeat, false, false, false));
    // Displays sigma_z = 0 on one line, then -Q/2 <= z <= Q/2 on the next, using Q's symbol for
    // the thickness bounds.
    Equation ez = new Equation("\\sigma_z = 0")
      .newLine().append("-").fraction(SolidDB.Var.Q.symbol(), "2")
      .append(" \\leq z \\leq{ ").fraction(SolidDB.Var.Q.symbol(), "2").append("}");
    equations.add(ez);
    return equations;
  }
}
