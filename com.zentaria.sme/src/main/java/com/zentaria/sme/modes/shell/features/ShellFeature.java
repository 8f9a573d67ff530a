/*
 * Sets up the shell feature and defines its variables. It provides the shellVariables variable
 * with a default of 0.01 and, outside legacy mode, an option parameter ShellDB.Res.f with four
 * choices and two length variables tied to option values by dependencies. The legacy flag is read
 * once in the constructor and gates every setup step except the shellVariables variable and its
 * default. The feature returns itself as its only sub-feature and variable maker. defineVariables
 * turns the chosen option into a definition of ShellDB.Var.ar.
 */
package com.zentaria.sme.modes.shell.features;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.SubFeature;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.StudyInfo;
import com.zentaria.applapi.VariableDefiner;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.util.DimensionSelectionFilter;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.physics.util.PhysicsDB;
import com.zentaria.solid.util.ShellDB;
import com.zentaria.solid.util.ShellUtil;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.solid.util.SolidModeUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

public class ShellFeature
  extends ApplFeature
  implements SubFeature, VariableMaker
{
  /**
   * defineProperties, setDefaults, defineLayout, defineVariables and getOverwrittenBy all key on
   * this variable, and its default comes from defaultThickness.
   */
  private VariableDataBase shellVariables = SolidDB.Var.Q;
  private SDimType dimType;
  private String defaultThickness = "0.01";
  /**
   * Nothing in this class assigns this field, so getStudyInfo returns null.
   */
  private StudyInfo studyInfo = null;
  
  /**
   * This flag is fixed at construction. When it is true, the option parameter, its allowed values,
   * the two length variables, the layout sections, the dependencies and the definition of ar are
   * all skipped.
   */
  private boolean legacyMode;
  /**
   * The array is empty, so licenseRequirements reports no license requirement.
   */
  private LicenseType[] licenses = new LicenseType[0];
  
  public ShellFeature(ApplMode appl)
  {
    super(PhysicsDB.Res.m.name(), PhysicsDB.Res.m.descr(), PhysicsDB.Res.m.shortName(), appl);
    
    // A model with three space dimensions gets THREED and any other count gets TWOD.
    // getSupportedSDims reports only this one value.
    this.dimType = (appl.getNSDims() == 3 ? SDimType.THREED : SDimType.TWOD);
    
    this.legacyMode = ShellUtil.isLegacyMode(appl);
  }
  
  public VariableDefiner[] getPlotters(PhysicsFeature ft, ApplMode appl)
  {
    VariableDefiner[] plotList = new VariableDefiner[0];
    return plotList;
  }
  
  public VariableMaker[] getFeatureList(PhysicsFeature ft, ApplMode appl)
  {
    // The feature returns itself as its single variable maker.
    return new VariableMaker[] { this };
  }
  
  public int[] getSupportedDims(ApplMode appl, int eqFrames)
  {
    // Only the shell dimension from SolidModeUtil is supported, whatever eqFrames is.
    return new int[] { SolidModeUtil.shellDim() };
  }
  
  public IApplFeature.Type getType()
  {
    return IApplFeature.Type.EXCLUSIVE;
  }
  
  protected SubFeature[] makeSubFeatures()
  {
    return new SubFeature[] { this };
  }
  
  public void defineProperties(FeatureSetup setup, ApplMode appl)
    throws FlException
  {
    setup.addVariable(this.shellVariables);
    if (!this.legacyMode)
    {
      setup.addParam(ShellDB.Res.f.name(), ShellDB.Res.f.descr());
      
      setup.addVariable(ShellDB.Var.ar).annotate().asLength().commit();
      setup.addVariable(ShellDB.Var.as).annotate().asLength().commit();
    }
  }
  
  public void defineAllowedValues(FeatureSetup setup, ApplMode appl)
  {
    if (!this.legacyMode) {
      // The four allowed choices are c, e, h and g. setDefaults picks c, and for c defineVariables
      // defines no ar.
      setup.addOptions(ShellDB.Res.f.name(), new ResourceDataBase[] { ShellDB.Res.c, ShellDB.Res.e, 
        ShellDB.Res.h, ShellDB.Res.g });
    }
  }
  
  public void setDefaults(FeatureSetup setup, ApplMode appl)
  {
    setup.setDefault(this.shellVariables.name(), this.defaultThickness);
    if (!this.legacyMode)
    {
      // The option default is a one-element array holding ShellDB.Res.c; both length variables
      // default to 0.
      setup.setDefault(ShellDB.Res.f.name(), new String[] { ShellDB.Res.c.name() });
      setup.setDefault(ShellDB.Var.ar.name(), "0");
      setup.setDefault(ShellDB.Var.as.name(), "0");
    }
  }
  
  public void defineLayout(FeatureSetup setup, ApplMode appl)
    throws FlException
  {
    if (!this.legacyMode)
    {
      // Sections are added innermost first. The stack section holds as and ar, the section named
      // by the variable's description holds the option, and the root section then lists these by
      // name.
      setup.addSection(ShellDB.Res.f
        .name() + "_stack", 
        new String[] { ShellDB.Var.as.name(), ShellDB.Var.ar.name() })
        .nested();
      setup.addSection(this.shellVariables.descr(), 
        new String[] { ShellDB.Res.f.name() }).nested();
      setup.addSection(PhysicsDB.Res.m.name(), new String[] {this.shellVariables.name(), this.shellVariables.descr(), ShellDB.Res.f.name() + "_stack" }).root();
    }
  }
  
  public void defineDependencies(FeatureSetup setup, ApplMode appl)
  {
    if (!this.legacyMode)
    {
      // Each length variable is tied to one option value: as to ShellDB.Res.h and ar to
      // ShellDB.Res.g.
      setup.addDependency(ShellDB.Var.as
        .name(), ShellDB.Res.f.name(), new String[] {ShellDB.Res.h
        .name() }, false);
      setup.addDependency(ShellDB.Var.ar
        .name(), ShellDB.Res.f.name(), new String[] {ShellDB.Res.g
        .name() }, false);
    }
  }
  
  public void defineVariables(Appl2Model model, ApplMode appl, PhysicsFeature ft)
  {
    VariableInfo info = model.newVariableInfo().group(SolidDB.Res.em.name());
    
    // expr holds the shellVariables expression and is reused below for the h choice.
    Expression expr = model.defineVariable(this.shellVariables.name(), ft, info);
    if (!this.legacyMode) {
      // The option value is read on each branch. For e, ar is fixed to 0 on the feature selection.
      // For h, ar = 0.5 * expr * as; for example, a value of 0.01 with as = 1 gives 0.005. For g,
      // ar comes from the user's own entry. Any other value, including the default c, defines no
      // ar.
      if (ft.getParamValue(ShellDB.Res.f.name()).get()
        .equals(ShellDB.Res.e.name()))
      {
        Expression ex2 = new Expression("0");
        model.defineVariable(ShellDB.Var.ar, ex2, ft.selection(), info);
      }
      else if (ft.getParamValue(ShellDB.Res.f.name()).get()
        .equals(ShellDB.Res.h.name()))
      {
        Expression ex2 = new Expression(ft.getString(ShellDB.Var.as.name()));
        Expression ex3 = expr.times("0.5").times(ex2);
        model.defineVariable(ShellDB.Var.ar, ex3, ft.selection(), info);
      }
      else if (ft.getParamValue(ShellDB.Res.f.name()).get()
        .equals(ShellDB.Res.g.name()))
      {
        model.defineVariable(ShellDB.Var.ar
          .name(), ft, info);
      }
    }
  }
  
  public SDimType[] getSupportedSDims()
  {
    return new SDimType[] { this.dimType };
  }
  
  @Override
  public String[] getOverwrittenBy(IApplMode amode, int i)
  {
    // Only the shellVariables name is reported as overwritten, whatever amode and i are.
    return new String[] { this.shellVariables.name() };
  }
  
  public StudyInfo getStudyInfo()
  {
    return this.studyInfo;
  }
  
  public LicenseType[] licenseRequirements()
  {
    return this.licenses;
  }
  
  @Override
  public DomainType[] getDomainTypes(int edim, ApplMode appl)
  {
    // An edim equal to the space dimension gives DOMAIN. One less than the maximum dimension gives
    // the boundary types plus DomainType.shell. Any other edim falls through to the two edge
    // types.
    if (edim == appl.getNSDims()) {
      return new DomainType[] { DomainType.DOMAIN };
    }
    if (edim == appl.getSDimMax() - 1) {
      return new DomainType[] { DomainType.EXTERIOR_BOUNDARY, DomainType.INTERIOR_BOUNDARY, DomainType.shell };
    }
    
    return new DomainType[] { DomainType.EXTERIOR_EDGE, DomainType.INTERIOR_EDGE };
  }
  
  public ISelectionFilter getSelectionFilter(Physics ph, PhysicsFeature ft)
  {
    // Selection is limited to SolidModeUtil.shellDimensions at the feature's own edim.
    return new DimensionSelectionFilter(ph, ft, SolidModeUtil.shellDimensions(), ft.getEdim());
  }
}
